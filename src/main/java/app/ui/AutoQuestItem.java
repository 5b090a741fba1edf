package app.ui;

public final class AutoQuestItem extends BaseTask {
   private String account;
   private String password;
   private boolean sent;

   public AutoQuestItem(String account, String password) {
      super(6);
      this.sent = !Licence.checkLicence();
      this.account = account;
      this.password = password;
   }

   public final boolean isAvailable(GameState2 state) {
      return state.level >= 17;
   }

   public final void onAction(GameState2 state, byte first, byte second) {
      if (state.level == 3 && !this.sent) {
         NetworkSender.getInstance().sendClientInfo();
         NetworkSender.getInstance().sendTripleString(this.account, this.password, "");

         try {
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.sent = true;
      } else {
         super.onAction(state, first, second);
      }

   }

   public final String toString() {
      return "Auto Nhiệm Vụ 20S";
   }
}
