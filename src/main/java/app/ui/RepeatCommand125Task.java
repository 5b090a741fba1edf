package app.ui;

public final class RepeatCommand125Task implements Runnable {
   private int repeatCount;
   private String text;

   RepeatCommand125Task(int repeatCount, String text) {
      this.repeatCount = repeatCount;
      this.text = text;
   }

   public final void run() {
      for(int i = 0; i < this.repeatCount; ++i) {
         NetworkSender.getInstance().sendShortText((short)125, this.text);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
         }
      }

   }
}
