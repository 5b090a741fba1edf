/*
 * Stores three coordinates cast to short, plus flags and state bytes.
 */
package app.ui;

public final class Coord3 {
	public short z, x, y;
	public byte flags, state = 0;
	
	public Coord3(int x, int y, int z) {
        this.z = (short)z;
        this.x = (short)x;
        this.y = (short)y;
    }
}
