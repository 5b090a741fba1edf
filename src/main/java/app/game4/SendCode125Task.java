package app.game4;

public final class SendCode125Task implements Runnable {
   private int repeatCount;
   private String payload;

   SendCode125Task(int repeatCount, String payload) {
      this.repeatCount = repeatCount;
      this.payload = payload;
   }

   public final void run() {
      // Sends code 125 once per second, repeatCount times. An interrupt only cuts the current
      // pause short and the loop continues.
      for(int i = 0; i < this.repeatCount; ++i) {
         PacketSender.getInstance().sendShortString((short)125, this.payload);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
         }
      }

   }
}
