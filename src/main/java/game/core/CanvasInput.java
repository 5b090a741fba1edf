package game.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Turns the canvas callbacks into GameState keys and pointer state, ticks the current screen and
 * paints it through a Painter.
 */
public final class CanvasInput extends Screen {

    /**
     * Nothing is painted until a screen is set. The screen is painted first, then the widgets,
     * then the overlay, so the overlay ends up on top.
     */
    protected void paint(Graphics g) {
        if (GameState.currentScreen == null) {
            return;
        }
        Painter p = new Painter(g);
        GameState.currentScreen.paint(p);
        GameState.widgets.paintAll(p, 0, 0);
        if (GameState.overlay.visible) {
            GameState.overlay.paint(p, 0, 0);
        }
    }

    /**
     * Each tick runs the screen's input first, then its onPause tick, then the widgets.
     */
    protected void update() {
        GameScreen screen = GameState.currentScreen;
        if (screen == null) {
            return;
        }
        screen.handleInput();
        screen.onPause();
        GameState.widgets.updateAll((byte) 0, 0);
    }

    /**
     * Digits map to keys 0-9, * and # to 10 and 11, the left and right soft keys to 12 and 13,
     * and the arrows and fire to 2, 8, 4, 6 and 5. A press stays set until a screen uses it.
     */
    protected void keyPressed(int code) {
        int key = -1;
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
            key = code - Canvas.KEY_NUM0;
        } else if (code == Canvas.KEY_STAR) {
            key = 10;
        } else if (code == Canvas.KEY_POUND) {
            key = 11;
        } else if (code == -6) {
            key = 12;
        } else if (code == -7) {
            key = 13;
        } else if (ScreenHolder.canvas != null) {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key,
            // and the key then stays unmapped.
            try {
                switch (ScreenHolder.canvas.getGameAction(code)) {
                    case Canvas.UP: key = 2; break;
                    case Canvas.DOWN: key = 8; break;
                    case Canvas.LEFT: key = 4; break;
                    case Canvas.RIGHT: key = 6; break;
                    case Canvas.FIRE: key = 5; break;
                }
            } catch (IllegalArgumentException e) {
            }
        }
        if (key >= 0) {
            GameState.keys[key] = true;
        }
        // The screen receives the raw code even when no key index was set.
        if (GameState.currentScreen != null) {
            GameState.currentScreen.onKeyPressed(code);
        }
    }

    protected void keyReleased(int code) {
    }

    protected void pointerPressed(int x, int y) {
        GameState.pointerX = x;
        GameState.pointerY = y;
        GameState.pointerDown = true;
        // Only a press sets clickPending. Drags just move the pointer.
        GameState.clickPending = true;
    }

    protected void pointerDragged(int x, int y) {
        GameState.pointerX = x;
        GameState.pointerY = y;
        GameState.pointerDown = true;
    }

    protected void pointerReleased(int x, int y) {
        GameState.pointerX = x;
        GameState.pointerY = y;
        GameState.pointerReleased = true;
    }
}
