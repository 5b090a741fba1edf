package game2;

public final class ConnectWatchdog implements Runnable {
   private ConnectTask owner;

   ConnectWatchdog(ConnectTask owner) {
      this.owner = owner;
   }

   /**
    * After 20 seconds, interrupts the connect thread only if it is still connecting; an
    * interrupted sleep checks early.
    */
   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      try {
         if(!this.owner.client.connecting) {
            return;
         }

         ConnectionFactory.getConnectThread(this.owner.client).interrupt();
      } catch (Exception e) {
         return;
      }
   }
}
