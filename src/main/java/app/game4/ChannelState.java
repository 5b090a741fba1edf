package app.game4;

public final class ChannelState {
   public SyncVector messages = new SyncVector();
   public Tile[] frames;
   public byte[][] chunks;
   public byte[] data;
   public int version;
   public int sequence;
   public byte[] header;
   public boolean ready;

   /**
    * Four chunk slots are allocated up front and each stays null until filled; the channel starts
    * not ready.
    */
   public ChannelState() {
      this.chunks = new byte[4][];
      this.ready = false;
   }
}
