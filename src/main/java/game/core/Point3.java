/*
 * Stores three coordinates as shorts, so values beyond 16 bits are truncated; mode starts at 0.
 */
package game.core;

public final class Point3 {

    public short z;
    public short x;
    public short y;
    
    public byte mode = 0;
    public byte kind;

    public Point3(int x, int y, int z) {
        this.z = (short) z;
        this.x = (short) x;
        this.y = (short) y;
    }

}
