/*
 * Declares paint, update, key and pointer callbacks that each concrete panel must implement; it
 * has no behaviour or state of its own.
 */
package app.ui2;

import javax.microedition.lcdui.Graphics;

public abstract class Panel
{
	protected abstract void paint( Graphics g );

	protected abstract void update( );

	protected abstract void keyPressed( int keyCode );

	protected abstract void keyReleased( int keyCode );

	protected abstract void pointerDragged( int x, int y );

	protected abstract void pointerPressed( int x, int y );

	protected abstract void pointerReleased( int x, int y );
}
