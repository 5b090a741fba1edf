package app.game4;

public final class LevelLoader implements Runnable {
   private final int levelIndex;

   LevelLoader(int levelIndex) {
      this.levelIndex = levelIndex;
   }

   public final void run() {
      try {
         int index;
         if((index = this.levelIndex) < 0) {
            index = 0;
         }

         if(index >= MapManager.mapList.size()) {
            index = MapManager.mapList.size() - 1;
         }

         MapManager.loadLevel(index);
      } catch (Exception e) {
         e.printStackTrace();
      }

      System.gc();
      if(ConnectionFactory.getInstance().connected) {
         Player.getInstance().flush();
      }

      GameState.onLoadComplete();
      GameState.loading = false;
   }
}
