package game2;

public final class SelectMapTask implements Runnable {
   private final int index;

   SelectMapTask(int index) {
      this.index = index;
   }

   public final void run() {
      try {
         int mapIndex;
         // Clamps the index into 0..size-1; with no maps it becomes -1.
         if((mapIndex = this.index) < 0) {
            mapIndex = 0;
         }

         if(mapIndex >= MapManager.maps.size()) {
            mapIndex = MapManager.maps.size() - 1;
         }

         MapManager.selectMap(mapIndex);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs even when selection fails, so loading is always cleared.
      System.gc();
      if(ConnectionFactory.getInstance().connected) {
         Player.getInstance().flush();
      }

      GameState.finishLoading();
      GameState.loading = false;
   }
}
