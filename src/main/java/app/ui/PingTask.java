package app.ui;

public final class PingTask implements Runnable {
   private final Unit source;

   PingTask(Unit source) {
      this.source = source;
   }

   public final void run() {
      Player.moving = true;
      int i = 0;

      try {
         for(; i < this.source.count && GameState2.queueSize() > 0 && GameContext.state instanceof Player; ++i) {
            Network.getInstance().sendAttackTarget(this.source.targetId);
            Thread.sleep(20L);
         }
      } catch (InterruptedException e) {
      }

      Player.moving = false;
   }
}
