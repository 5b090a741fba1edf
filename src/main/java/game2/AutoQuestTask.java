package game2;

public final class AutoQuestTask extends BaseTask {
   private String account;
   private String password;
   /**
    * triggered starts true when the licence check fails, so the level-3 branch below never runs in
    * that case.
    */
   private boolean triggered = !Licence.check();

   public AutoQuestTask(String account, String password) {
      super(6);
      this.account = account;
      this.password = password;
   }

   /**
    * Level 17 or higher qualifies.
    */
   public final boolean meetsLevel(GameState2 state) {
      if(state.level >= 17) {
         return true;
      } else {
         return false;
      }
   }

   public final void onTrigger(GameState2 state, byte firstByte, byte secondByte) {
      // sent once at level 3, only when the licence check passed
      if(state.level == 3 && !this.triggered) {
         PacketSender.getInstance().sendClientInfo();
         PacketSender.getInstance().sendTripleString(this.account, this.password, "");

         try {
            // Blocks the caller for five seconds; triggered is still set if the sleep is
            // interrupted.
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.triggered = true;
      } else {
         super.onTrigger(state, firstByte, secondByte);
      }
   }

   public final String toString() {
      return "Auto Nhiệm Vụ 20S";
   }
}
