/*
 * Loads the map at a position in MapManager.mapList, with the index clamped into the list. For a
 * list of 4, -3 becomes 0 and 10 becomes 3. It then shows the world if still connected and clears
 * the loading state.
 */
package unnamed;

public final class MapSwitchTask implements Runnable {

    private final int index;

    MapSwitchTask(final int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            int index = this.index;
            if (index < 0) {
                index = 0;
            }
            if (index >= MapManager.mapList.size()) {
                index = MapManager.mapList.size() - 1;
            }
            MapManager.loadMapAt(index);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
        if (ConnectionFactory.getInstance().running) {
            GameWorld.getInstance().show();
        }
        GameCanvas.hideLoading();
        GameCanvas.loading = false;
    }
}
