package app.game4;

public final class PollLoop implements Runnable {
   private int loops;

   PollLoop(int loops) {
      this.loops = loops;
   }

   public final void run() {
      int i = 0;

      while(i < this.loops) {
         PacketSender.getInstance().sendSimpleG2();
         GameState.tick();

         try {
            Thread.sleep(Settings.pollDelay);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // This check runs after the send and the sleep, so at most maxLoops + 2 iterations run.
         if(i > Settings.maxLoops) {
            return;
         }

         ++i;
      }

   }
}
