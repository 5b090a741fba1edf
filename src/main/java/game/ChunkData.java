/*
 * Holds one map chunk: raw bytes, four layer slots that start null, tile sets, extra bytes, a
 * synchronized queue, and a loaded flag that starts false.
 */
package game;

public final class ChunkData {
    public byte[] rawData;
    public byte[][] layerData;
    public Tile[] tileSets;
    public byte[] extraData;
    public SyncVector queue;
    public int mapId;
    public int index;
    public boolean loaded;

    public ChunkData() {
        this.queue = new SyncVector();
        this.layerData = new byte[4][];
        this.loaded = false;
    }
}
