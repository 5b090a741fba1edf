package game2;

public final class PacketPumpTask implements Runnable {
   private final Unit source;

   PacketPumpTask(Unit source) {
      this.source = source;
   }

   public final void run() {
      Player.busy = true;
      int i = 0;

      try {
         for(; i < this.source.count && GameState2.getState() > 0 && GameState.currentState instanceof Player; ++i) {
            PacketSender.getInstance().sendUnequip(this.source.command);
            Thread.sleep(20L);
         }
      } catch (InterruptedException e) {
      }

      Player.busy = false;
   }
}
