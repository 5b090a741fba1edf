package app.ui;

public final class SelectMapTask implements Runnable {
   private final int index;

   SelectMapTask(int index) {
      this.index = index;
   }

   public final void run() {
      try {
         int selected;
         if ((selected = this.index) < 0) {
            selected = 0;
         }

         if (selected >= MapManager.mapList.size()) {
            selected = MapManager.mapList.size() - 1;
         }

         MapManager.selectMap(selected);
      } catch (Exception e) {
         e.printStackTrace();
      }

      System.gc();
      if (ConnectionFactory.getInstance().connected) {
         Player.getPlayer().reset();
      }

      GameContext.finishLoad();
      GameContext.loading = false;
   }
}
