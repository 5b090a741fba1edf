/*
 * Declares the callbacks a concrete screen must supply: painting with a Graphics, a per-step
 * update, and key and pointer press, drag and release events.
 */
package game.core;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    protected abstract void paint(Graphics g);

    protected abstract void update();

    protected abstract void keyPressed(int code);

    protected abstract void keyReleased(int code);

    protected abstract void pointerPressed(int x, int y);

    protected abstract void pointerDragged(int x, int y);

    protected abstract void pointerReleased(int x, int y);
}
