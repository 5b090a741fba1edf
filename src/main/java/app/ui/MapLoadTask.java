package app.ui;

import java.util.Calendar;

public final class MapLoadTask implements Runnable {
   private final int mapId;

   MapLoadTask(int mapId) {
      this.mapId = mapId;
   }

   public final void run() {
      try {
         MapManager.loadMap(this.mapId);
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

   public static void drawDebugInfo(GraphicsContext graphics) {
      int x = GameContext.screenWidth - 58;
      FontRegistry.hudFont.drawText(graphics, Settings.hslOn ? "HSL: Bật" : "HSL: Tắt", 6, 147, 0, FontRegistry.hudColor);
      Calendar calendar = Clock.now();
      FontRegistry.hudFont.drawText(graphics, calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13), x, Layout.infoY + 2, 0, FontRegistry.hudAltColor);
      FontRegistry.hudFont.drawText(graphics, "Map: " + MapManager.mapName, x, Layout.infoY + 12, 0, FontRegistry.hudAltColor);
      FontRegistry.hudFont.drawText(graphics, "Khu: " + MapManager.areaName, x, Layout.infoY + 22, 0, FontRegistry.hudAltColor);
      FontRegistry.hudFont.drawText(graphics, "XY: " + GameState2.getLocal().x + "," + GameState2.getLocal().y, x, Layout.infoY + 32, 0, FontRegistry.hudAltColor);
   }
}
