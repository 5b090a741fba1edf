package app.game2;

import java.util.Calendar;

/**
 * Background task that loads a map, then resets the player if connected
 * and refreshes the game state.
 * Also draws the status overlay.
 */
public final class MapLoadTask implements Runnable {

    private final int mapId;

    MapLoadTask(int mapId) {
        this.mapId = mapId;
    }

    /**
     * A failed load is only printed. The player reset, the refresh and the busy reset still run,
     * so the screen does not stay busy.
     */
    public final void run() {
        // Load the map.
        try {
            MapManager.loadMap(mapId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Trigger garbage collection after loading the map.
        System.gc();

        // Reset the player while connected.
        if (ConnectionFactory.getInstance().connected) {
            Player.getInstance().reset();
        }

        // Refresh game state and clear busy flag.
        GameState.refresh();
        GameState.busy = false;
    }

    /**
     * Render the status overlay: HSL flag, clock, map, area and position.
     *
     * @param g Graphics context.
     */
    public static void renderStatus(ClientConfig g) {
        // The status text sits in a column starting 58 px from the right edge.
        int x = GameState.screenWidth - 58;

        // Draw HSL status at fixed position.
        Fonts.fontTitle.draw(g,
                Settings.hslEnabled ? "HSL: B\u1eadt" : "HSL: T\u1eaft",
                6, 147, 0, Fonts.fontBold);

        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. They are not
        // zero-padded, so 9:05:03 shows as 9:5:3.
        Calendar now = Clock.now();
        Fonts.fontTitle.draw(g,
                now.get(11) + ":" + now.get(12) + ":" + now.get(13),
                x, Layout.top + 2, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                "Map: " + MapManager.mapName,
                x, Layout.top + 12, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                "Khu: " + MapManager.area,
                x, Layout.top + 22, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                "XY: " + GameState2.getInstance().posX + "," + GameState2.getInstance().posY,
                x, Layout.top + 32, 0, Fonts.fontText);
    }
}
