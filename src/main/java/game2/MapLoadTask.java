package game2;

import java.util.Calendar;

public final class MapLoadTask implements Runnable {
   private final int index;

   MapLoadTask(int index) {
      this.index = index;
   }

   public final void run() {
      try {
         MapManager.load(this.index);
      } catch (Exception e) {
         e.printStackTrace();
      }

      System.gc();
      if(ConnectionFactory.getInstance().connected) {
         Player.getInstance().flush();
      }

      GameState.finishLoading();
      GameState.loading = false;
   }

   public static void drawInfo(ClientConfig g) {
      int x = GameState.width - 58;
      Fonts.fontInfo.drawText(g, Settings.hslEnabled?"HSL: Bật":"HSL: Tắt", 6, 147, 0, Fonts.fontLabel);
      Calendar calendar = Clock.now();
      Fonts.fontInfo.drawText(g, calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13), x, Layout.infoTop + 2, 0, Fonts.fontShadow);
      Fonts.fontInfo.drawText(g, "Map: " + MapManager.mapName, x, Layout.infoTop + 12, 0, Fonts.fontShadow);
      Fonts.fontInfo.drawText(g, "Khu: " + MapManager.area, x, Layout.infoTop + 22, 0, Fonts.fontShadow);
      Fonts.fontInfo.drawText(g, "XY: " + GameState2.getPosition().x + "," + GameState2.getPosition().y, x, Layout.infoTop + 32, 0, Fonts.fontShadow);
   }
}
