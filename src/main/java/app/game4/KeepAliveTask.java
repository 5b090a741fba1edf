package app.game4;

public final class KeepAliveTask implements Runnable {
   private final Unit task;

   KeepAliveTask(Unit task) {
      this.task = task;
   }

   public final void run() {
      Player.sending = true;
      int i = 0;

      try {
         while(i < this.task.count && GameState2.pendingCount() > 0 && GameState.currentState instanceof Player) {
            PacketSender.getInstance().sendUseItemAt(this.task.slot);
            Thread.sleep(20L);
            ++i;
         }
      } catch (InterruptedException e) {
         ;
      }

      Player.sending = false;
   }
}
