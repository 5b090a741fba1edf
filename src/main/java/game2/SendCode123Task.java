package game2;

public final class SendCode123Task implements Runnable {
   private int count;
   private String text;

   SendCode123Task(int count, String text) {
      this.count = count;
      this.text = text;
   }

   public final void run() {
      for(int i = 0; i < this.count; ++i) {
         PacketSender.getInstance().sendShortText((short)123, this.text);

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
         }
      }

   }
}
