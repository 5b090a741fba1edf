package game2;

public final class RefreshLoopTask implements Runnable {
   private int count;

   RefreshLoopTask(int count) {
      this.count = count;
   }

   public final void run() {
      for(int i = 0; i < this.count; ++i) {
         PacketSender.getInstance().sendRequestAE();
         GameState.pulse();

         try {
            Thread.sleep(Settings.refreshDelay);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Checked after sending, so the loop stops after refreshCount + 2 passes; refreshCount 3
         // gives at most five sends.
         if(i > Settings.refreshCount) {
            break;
         }
      }

   }
}
