package game.core;

import java.util.Calendar;

public final class MapLoadTask implements Runnable {
    private final int mapId;

    MapLoadTask(int mapId) {
        this.mapId = mapId;
    }

    @Override
    public final void run() {
        try {
            MapManager.loadMap(this.mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        // The player screen is shown only while the connection is still up.
        if (ConnectionFactory.getInstance().connected) {
            Player.getInstance().show();
        }

        GameState.refreshView();
        GameState.loading = false;
    }

    /**
     * Calendar fields 11, 12 and 13 are hour of day, minute and second. They are printed unpadded,
     * for example 9:5:3.
     */
    public static void drawDebugHud(Painter g) {
        int xr = GameState.screenWidth - 58;
        Fonts.small.drawColoredString(g, Settings.hslEnabled ? "HSL: Bật" : "HSL: Tắt", 6, 147, 0, Fonts.colorStatus);
        Calendar cal = Clock.now();
        Fonts.small.drawColoredString(g, cal.get(11) + ":" + cal.get(12) + ":" + cal.get(13), xr, Layout.topY + 2, 0, Fonts.colorInfo);
        Fonts.small.drawColoredString(g, "Map: " + MapManager.mapName, xr, Layout.topY + 12, 0, Fonts.colorInfo);
        Fonts.small.drawColoredString(g, "Khu: " + MapManager.zoneId, xr, Layout.topY + 22, 0, Fonts.colorInfo);
        Fonts.small.drawColoredString(g, "XY: " + GameCharacter.getInstance().x + "," + GameCharacter.getInstance().y, xr, Layout.topY + 32, 0, Fonts.colorInfo);
    }
}
