/*
 * Abstract view contract: subclasses supply painting, an update step, and handlers for key and
 * pointer press, drag and release.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public abstract class GameView {
	
    protected abstract void paint(Graphics g);
    protected abstract void update();
	protected abstract void keyPressed(int key);
	protected abstract void keyReleased(int key);
	protected abstract void pointerPressed(int x, int y);
	protected abstract void pointerDragged(int x, int y);
	protected abstract void pointerReleased(int x, int y);
}
