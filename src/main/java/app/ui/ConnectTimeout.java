package app.ui;

public final class ConnectTimeout implements Runnable {
   private ConnectTask connectTask;

   ConnectTimeout(ConnectTask connectTask) {
      this.connectTask = connectTask;
   }

   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException e) {
      }

      try {
         if (!this.connectTask.client.connecting) {
            return;
         }

         ConnectionFactory.getConnectThread(this.connectTask.client).interrupt();
      } catch (Exception e) {
      }

   }
}
