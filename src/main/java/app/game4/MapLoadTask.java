package app.game4;

import java.util.Calendar;

public final class MapLoadTask implements Runnable {
   private final int mapId;

   MapLoadTask(int mapId) {
      this.mapId = mapId;
   }

   /**
    * A load error is only printed. onLoadComplete and the loading reset still run.
    */
   public final void run() {
      try {
         MapManager.loadMap(this.mapId);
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

   public static void drawDebugInfo(ClientConfig g) {
      // The text column starts 58 px from the right edge.
      int x = GameState.screenWidth - 58;
      Fonts.debugFont.drawText(g, Settings.showDebug?"HSL: Bật":"HSL: Tắt", 6, 147, 0, Fonts.highlightColor);
      Calendar now = Clock.now();
      // Fields 11, 12 and 13 are hour of day, minute and second, shown without zero padding.
      Fonts.debugFont.drawText(g, now.get(11) + ":" + now.get(12) + ":" + now.get(13), x, Layout.infoY + 2, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, "Map: " + MapManager.mapName, x, Layout.infoY + 12, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, "Khu: " + MapManager.zoneName, x, Layout.infoY + 22, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, "XY: " + GameState2.getInstance().tileX + "," + GameState2.getInstance().tileY, x, Layout.infoY + 32, 0, Fonts.normalColor);
   }
}
