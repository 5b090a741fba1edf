/*
 * Stores x, y and z order as shorts, truncating int arguments; state starts 0.
 */
package app.ui2;

public final class Point3
{
	public short zOrder, posX, posY;
	public byte kind;
	public byte state;

	{
		state = 0;
	}

	public Point3( int x, int y, int z )
	{
		zOrder = (short) z;
		posX = (short) x;
		posY = (short) y;
	}
}
