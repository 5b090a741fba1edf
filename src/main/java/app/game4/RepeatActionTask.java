package app.game4;

public final class RepeatActionTask implements Runnable {
   private final int count;
   private final int offset;
   private final int actionArg;

   /**
    * The second argument is ignored and offset is always 0.
    */
   RepeatActionTask(int count, int unusedOffset, int actionArg) {
      this.count = count;
      this.offset = 0;
      this.actionArg = actionArg;
   }

   public final void run() {
      Player.setActionState(24);
      PacketSender.getInstance().sendShortRequestB(24);

      // Sends the request count times, 20 ms apart. A zero or negative count sends nothing after
      // the first request.
      for(int i = 0; i < this.count; ++i) {
         PacketSender.getInstance().sendTripleRequest(24, this.offset, this.actionArg);

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
         }
      }
   }
}
