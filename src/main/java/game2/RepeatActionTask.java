package game2;

public final class RepeatActionTask implements Runnable {
   private final int repeatCount;
   private final int value1;
   private final int value2;

   RepeatActionTask(int repeatCount, int requestedValue1, int value2) {
      this.repeatCount = repeatCount;
      // the second argument is not used; value1 is always 0
      this.value1 = 0;
      this.value2 = value2;
   }

   /**
    * Sets mode 24 and sends the short request once, then the triples 20 ms apart; interrupts are
    * ignored.
    */
   public final void run() {
      Player.setMode(24);
      PacketSender.getInstance().sendRequestShort(24);

      for(int i = 0; i < this.repeatCount; ++i) {
         PacketSender.getInstance().sendTriple(24, this.value1, this.value2);

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
         }
      }

   }
}
