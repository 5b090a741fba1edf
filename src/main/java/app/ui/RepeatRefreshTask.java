package app.ui;

public final class RepeatRefreshTask implements Runnable {
   private int count;

   RepeatRefreshTask(int count) {
      this.count = count;
   }

   public final void run() {
      for(int i = 0; i < this.count; ++i) {
         NetworkSender.getInstance().sendOwnerCommand();
         GameContext.pollInput();

         try {
            Thread.sleep((long)Settings.delayMs);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         if (i > Settings.maxCount) {
            break;
         }
      }

   }
}
