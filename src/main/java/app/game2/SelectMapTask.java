package app.game2;

/**
 * Background task that selects a map by index, clamped to the map list.
 */
public final class SelectMapTask implements Runnable {

    private final int index;

    SelectMapTask(int index) {
        this.index = index;
    }

    public final void run() {
        try {
            // Clamp index to valid range.
            int idx = index;

            if (idx < 0) {
                idx = 0;
            }

            // On an empty map list idx becomes -1 here.
            if (idx >= MapManager.maps.size()) {
                idx = MapManager.maps.size() - 1;
            }

            MapManager.selectMap(idx);
        } catch (Exception ex) {
            // Failures are only printed, so GC, the player reset, the refresh and clearing busy
            // still run.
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
}
