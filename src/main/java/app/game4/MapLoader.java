package app.game4;

import java.util.Calendar;

public final class MapLoader implements Runnable {
   private final int mapId;

   MapLoader(int mapId) {
      this.mapId = mapId;
   }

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
      int x = GameState.screenWidth - 58;
      Fonts.debugFont.drawText(g, Settings.showDebug?"HSL: Bật":"HSL: Tắt", 6, 147, 0, Fonts.highlightColor);
      Calendar now = Clock.now();
      Fonts.debugFont.drawText(g, new StringBuffer().append(now.get(11)).append(":").append(now.get(12)).append(":").append(now.get(13)).toString(), x, Layout.infoY + 2, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, new StringBuffer("Map: ").append(MapManager.mapName).toString(), x, Layout.infoY + 12, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, new StringBuffer("Khu: ").append(MapManager.zoneName).toString(), x, Layout.infoY + 22, 0, Fonts.normalColor);
      Fonts.debugFont.drawText(g, new StringBuffer("XY: ").append(GameState2.getInstance().tileX).append(",").append(GameState2.getInstance().tileY).toString(), x, Layout.infoY + 32, 0, Fonts.normalColor);
   }
}
