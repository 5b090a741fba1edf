package game.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The MIDP canvas. It hands every callback to the Screen that turns them into game state, and
 * runs the loop that ticks and repaints the current screen.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * All painting and input go through this one Screen; the canvas keeps no game state but the
     * running flag.
     */
    private final Screen screen = new CanvasInput();
    /**
     * Cleared by destroyApp; the loop ends after its current pass.
     */
    public boolean running = true;

    public GameCanvas() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        this.screen.paint(g);
    }

    protected void keyPressed(int code) {
        this.screen.keyPressed(code);
    }

    protected void keyReleased(int code) {
        this.screen.keyReleased(code);
    }

    protected void pointerPressed(int x, int y) {
        this.screen.pointerPressed(x, y);
    }

    protected void pointerDragged(int x, int y) {
        this.screen.pointerDragged(x, y);
    }

    protected void pointerReleased(int x, int y) {
        this.screen.pointerReleased(x, y);
    }

    protected void sizeChanged(int w, int h) {
        GameState.setSize(w, h);
    }

    public void run() {
        while (this.running) {
            try {
                // A failing update is logged and skipped so the loop keeps repainting.
                this.screen.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            // Waits for the paint to finish, so each pass paints once; with the 50 ms sleep that
            // is at most about 20 passes a second.
            serviceRepaints();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }
}
