package app.game2;

import java.util.Calendar;

/**
 * Background task that loads a map, then resets the player if connected
 * and refreshes the game state.
 * Also draws the status overlay.
 */
public final class StatusOverlay implements Runnable {

    private final int mapId;

    StatusOverlay(int mapId) {
        this.mapId = mapId;
    }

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
        int x = GameState.screenWidth - 58;

        // Draw HSL status at fixed position.
        Fonts.fontTitle.draw(g,
                Settings.hslEnabled ? "HSL: B\u1eadt" : "HSL: T\u1eaft",
                6, 147, 0, Fonts.fontBold);

        Calendar now = Clock.now();
        Fonts.fontTitle.draw(g,
                (new StringBuffer())
                        .append(now.get(11)).append(":")
                        .append(now.get(12)).append(":")
                        .append(now.get(13))
                        .toString(),
                x, Layout.top + 2, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                new StringBuffer("Map: ")
                        .append(MapManager.mapName)
                        .toString(),
                x, Layout.top + 12, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                new StringBuffer("Khu: ")
                        .append(MapManager.area)
                        .toString(),
                x, Layout.top + 22, 0, Fonts.fontText);

        Fonts.fontTitle.draw(g,
                new StringBuffer("XY: ")
                        .append(GameState2.getInstance().posX)
                        .append(",")
                        .append(GameState2.getInstance().posY)
                        .toString(),
                x, Layout.top + 32, 0, Fonts.fontText);
    }
}
