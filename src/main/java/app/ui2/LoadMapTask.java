/*
 * Background job that loads one map by id and then runs the shared completion steps. It also holds
 * a static helper that draws a debug overlay of HSL mode, clock, map, zone and player tile.
 */
package app.ui2;

import java.util.Calendar;

public final class LoadMapTask implements Runnable {

    private final int mapId;

    LoadMapTask(int mapId) {
        this.mapId = mapId;
    }

    public final void run() {
        // An exception from loadMap is only printed and the completion steps still run, so loading
        // is cleared even when the map fails.
        try {
            MapManager.loadMap(mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        // The session is reset only while the connection is up.
        if (ConnectionProvider.getInstance().connected) {
            GameSession.getInstance().reset();
        }
        // finishLoad runs before loading goes false, so code polling loading sees false only after
        // it returns.
        PlayerState.finishLoad();
        PlayerState.loading = false;
    }

    /* draw debug info overlay */
    public static void drawDebugInfo(ProtocolConstants g) {
        // Overlay column sits 58 px from the right edge, e.g. 182 on a 240 px screen.
        int x = PlayerState.screenWidth - 58;

        /* HSL mode indicator */
        Fonts.labelFont.drawText(g,
                Settings.hslOn ? "HSL: B\u1eadt" : "HSL: T\u1eaft",
                6, 147, 0, Fonts.shadowColor);

        /* current time */
        Calendar cal = Clock.now();
        // Time fields are not zero-padded, so a time can show as 9:5:3.
        Fonts.labelFont.drawText(g,
                cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND),
                x, Layout.baseY + 2, 0, Fonts.smallFont);

        /* map name */
        Fonts.labelFont.drawText(g, "Map: " + MapManager.mapName, x,
                Layout.baseY + 12, 0, Fonts.smallFont);

        /* zone name */
        Fonts.labelFont.drawText(g, "Khu: " + MapManager.zoneName, x,
                Layout.baseY + 22, 0, Fonts.smallFont);

        /* player tile coords */
        Fonts.labelFont.drawText(g,
                "XY: " + GameWorld.getPlayer().tileX + "," + GameWorld.getPlayer().tileY,
                x, Layout.baseY + 32, 0, Fonts.smallFont);
    }
}
