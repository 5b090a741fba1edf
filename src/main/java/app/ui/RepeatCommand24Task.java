package app.ui;

public final class RepeatCommand24Task implements Runnable {
   private final int count;
   private final int mode;
   private final int value;

   RepeatCommand24Task(int count, int requestedMode, int value) {
      this.count = count;
      this.mode = requestedMode;
      this.value = value;
   }

   public final void run() {
      Player.markPending(24);
      NetworkSender.getInstance().sendWorldCommand(24);

      for(int i = 0; i < this.count; ++i) {
         NetworkSender.getInstance().sendTripleBytes(24, this.mode, this.value);

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
         }
      }

   }
}
