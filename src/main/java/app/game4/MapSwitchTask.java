package app.game4;

public final class MapSwitchTask implements Runnable {
   private final int mapIndex;

   MapSwitchTask(int mapIndex) {
      this.mapIndex = mapIndex;
   }

   public final void run() {
      try {
         int index;
         // Clamps the index to 0..size - 1. With an empty list, the index becomes -1 before
         // loadLevel is called.
         if((index = this.mapIndex) < 0) {
            index = 0;
         }

         if(index >= MapManager.mapList.size()) {
            index = MapManager.mapList.size() - 1;
         }

         MapManager.loadLevel(index);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs after both a successful load and a caught failure.
      System.gc();
      if(ConnectionFactory.getInstance().connected) {
         Player.getInstance().flush();
      }

      GameState.onLoadComplete();
      GameState.loading = false;
   }
}
