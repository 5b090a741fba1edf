/*
 * Loads a map by id on a worker thread, then shows the player screen if the network is still
 * connected and clears the loading overlay either way; also hosts a static HUD painter.
 */
package game;

import java.util.Calendar;

public final class MapLoadTask implements Runnable {
    private final int mapId;

    MapLoadTask(int mapId) {
        this.mapId = mapId;
    }

    public final void run() {
        try {
            MapManager.loadMap(mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        if (Network.getInstance().connected) {
            Player.getInstance().onShow();
        }
        ClientState.hideLoading();
        ClientState.loading = false;
    }

    /**
     * Draws the HSL toggle at a fixed left spot and a column 58 pixels from the right edge holding
     * time, map, zone and coordinates, 10 pixels apart; Calendar fields 11, 12, 13 are hour,
     * minute, second, unpadded, as in 9:5:7.
     */
    public static void drawHud(ClientSettings g) {
        int rightX = ClientState.screenWidth - 58;
        Fonts.hudFont.drawString(g, Settings.hslEnabled ? "HSL: Bật" : "HSL: Tắt", 6, 147, 0, Fonts.statusColor);
        Calendar cal = Clock.now();
        Fonts.hudFont.drawString(g, cal.get(11) + ":" + cal.get(12) + ":" + cal.get(13), rightX, Layout.hudTop + 2, 0, Fonts.hudColor);
        Fonts.hudFont.drawString(g, "Map: " + MapManager.mapName, rightX, Layout.hudTop + 12, 0, Fonts.hudColor);
        Fonts.hudFont.drawString(g, "Khu: " + MapManager.zone, rightX, Layout.hudTop + 22, 0, Fonts.hudColor);
        Fonts.hudFont.drawString(g, "XY: " + Session.getInstance().x + "," + Session.getInstance().y, rightX, Layout.hudTop + 32, 0, Fonts.hudColor);
    }
}
