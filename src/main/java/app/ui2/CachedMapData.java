/*
 * Plain holder for one map's cached tiles and raw bytes; callers fill and read its public fields
 * directly, and loaded starts false.
 */
package app.ui2;

public final class CachedMapData {

    public SyncVector pending   = new SyncVector();
    public Tile[]     mapTiles;
    public byte[]     rawBytes;
    public byte[][]   rawChunks   = new byte[4][];
    public byte[]     extraBytes;
    public boolean    loaded      = false;

    public int mapId;
    public int size;

    public CachedMapData() {
    }
}
