package game2;

public final class MapData {
   public SyncVector list;
   public Tile[] cells;
   public byte[][] tileData;
   public byte[] rawData;
   public int width;
   public int height;
   public byte[] extraData;
   public boolean loaded;

   public MapData() {
      this.list = new SyncVector();
      // Four tileData slots, each starting null.
      this.tileData = new byte[4][];
      this.loaded = false;
   }
}
