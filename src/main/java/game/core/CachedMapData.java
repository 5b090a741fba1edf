package game.core;

public final class CachedMapData {
    public boolean loaded;
    public int width;
    public int height;
    public byte[] raw;
    public byte[][] layers;
    public Tile[] tiles;
    public byte[] extra;
    public SyncVector objects;

    public CachedMapData() {
        this.objects = new SyncVector();
        // Four layer slots, each null until assigned.
        this.layers = new byte[4][];
        this.loaded = false;
    }
}
