package app.game4;

public final class ConnectionTimeout implements Runnable {
   private ConnectTask connectTask;

   ConnectionTimeout(ConnectTask connectTask) {
      this.connectTask = connectTask;
   }

   /**
    * Waits 20 seconds, then interrupts the connect thread only if the connection is still
    * connecting. Any exception on the way is ignored.
    */
   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      try {
         if(!this.connectTask.connection.connecting) {
            return;
         }

         ConnectionFactory.getConnectThread(this.connectTask.connection).interrupt();
      } catch (Exception e) {
      }

   }
}
