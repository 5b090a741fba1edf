package app.ui;

public final class PacketPumpTask implements Runnable {
   private final Unit source;

   PacketPumpTask(Unit source) {
      this.source = source;
   }

   public final void run() {
      Player.moving = true;
      int i = 0;

      try {
         // The conditions are rechecked before each send. moving is cleared even after an
         // interrupt.
         for(; i < this.source.count && GameState2.queueSize() > 0 && GameContext.state instanceof Player; ++i) {
            NetworkSender.getInstance().sendAttackTarget(this.source.targetId);
            Thread.sleep(20L);
         }
      } catch (InterruptedException e) {
      }

      Player.moving = false;
   }
}
