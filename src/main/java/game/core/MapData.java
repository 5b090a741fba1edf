/*
 * Holds tiles, frames and short indices with two times; startTime is taken at creation and
 * lastTime starts at 0.
 */
package game.core;

public final class MapData {
    public Tile[] tiles;
    public Frame[] frames;
    public short[] indices;
    public long startTime = System.currentTimeMillis();
    public long lastTime = 0;

}
