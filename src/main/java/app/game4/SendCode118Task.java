package app.game4;

public final class SendCode118Task implements Runnable {
   private int repeatCount;
   private String message;

   SendCode118Task(int repeatCount, String message) {
      this.repeatCount = repeatCount;
      this.message = message;
   }

   public final void run() {
      // Sends code 118 once per second, repeatCount times. An interrupt only cuts the current
      // pause short and the loop continues.
      for(int i = 0; i < this.repeatCount; ++i) {
         PacketSender.getInstance().sendShortString((short)118, this.message);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
         }
      }

   }
}
