package app.ui;

public final class RepeatCommand123Task implements Runnable {
   private int repeatCount;
   private String text;

   RepeatCommand123Task(int repeatCount, String text) {
      this.repeatCount = repeatCount;
      this.text = text;
   }

   public final void run() {
      for(int i = 0; i < this.repeatCount; ++i) {
         NetworkSender.getInstance().sendShortText((short)123, this.text);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
         }
      }

   }
}
