package app.game4;

public final class PacketPumpTask implements Runnable {
   private final Unit unit;

   PacketPumpTask(Unit unit) {
      this.unit = unit;
   }

   public final void run() {
      Player.sending = true;
      int i = 0;

      try {
         // The conditions are rechecked before each send. sending is cleared even after an
         // interrupt.
         while(i < this.unit.count && GameState2.pendingCount() > 0 && GameState.currentState instanceof Player) {
            PacketSender.getInstance().sendUseItemAt(this.unit.slot);
            Thread.sleep(20L);
            ++i;
         }
      } catch (InterruptedException e) {
      }

      Player.sending = false;
   }
}
