/*
 * Selects a map by list position on a background thread, then resets the session if connected,
 * finishes the load and clears loading, in the same order as LoadMapTask.
 */
package app.ui2;

public final class SelectMapTask implements Runnable {

    private final int index;

    SelectMapTask(int index) {
        this.index = index;
    }

    public final void run() {
        try {
            // Index is clamped to the list, e.g. -2 becomes 0, and 9 with five maps becomes 4.
            int i = index < 0 ? 0 : index;
            if (i >= MapManager.maps.size()) {
                i = MapManager.maps.size() - 1;
            }
            MapManager.selectMap(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        if (ConnectionProvider.getInstance().connected) {
            GameSession.getInstance().reset();
        }
        PlayerState.finishLoad();
        PlayerState.loading = false;
    }
}
