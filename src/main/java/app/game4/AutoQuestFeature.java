package app.game4;

/**
 * Unlocked only from player level 17 upward.
 */
public final class AutoQuestFeature extends BaseTask {
   private String accountName;
   private String password;
   private boolean notLoaded = !Licence.isValid();

   public AutoQuestFeature(String accountName, String password) {
      super(6);
      this.accountName = accountName;
      this.password = password;
   }

   public final boolean isUnlocked(GameState2 state) {
      return state.playerLevel >= 17;
   }

   /**
    * At player level 3 this sends client info and the stored account credentials once, then blocks
    * the calling thread for five seconds. notLoaded also acts as a done flag, so later triggers,
    * and runs without a valid licence, fall through to the base task.
    */
   public final void onTrigger(GameState2 state, byte first, byte second) {
      if(state.playerLevel == 3 && !this.notLoaded) {
         PacketSender.getInstance().sendClientInfo();
         PacketSender.getInstance().sendTripleStrings(this.accountName, this.password, "");

         try {
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.notLoaded = true;
      } else {
         super.onTrigger(state, first, second);
      }
   }

   public final String toString() {
      return "Auto Nhiệm Vụ 20S";
   }
}
