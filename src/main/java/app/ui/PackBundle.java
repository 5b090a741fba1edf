package app.ui;

public final class PackBundle {
   public SyncVector items = new SyncVector();
   public Tile[] sprites;
   public byte[][] frames;
   public byte[] data;
   public int frameCount;
   public int flags;
   public byte[] pixels;
   public boolean loaded;

   public PackBundle() {
      this.frames = new byte[4][];
      this.loaded = false;
   }
}
