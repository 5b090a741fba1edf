/*
 * Switches to a map by list index on a worker thread after clamping the index into the list, then
 * shows the player screen if still connected and clears loading.
 */
package game;

public final class MapSwitchTask implements Runnable {
    private final int mapIndex;

    MapSwitchTask(int mapIndex) {
        this.mapIndex = mapIndex;
    }

    public final void run() {
        try {
            int idx = mapIndex;
            if (idx < 0) {
                idx = 0;
            }
            // With 5 maps, an index of 7 becomes 4 and -2 becomes 0.
            if (idx >= MapManager.mapList.size()) {
                idx = MapManager.mapList.size() - 1;
            }
            MapManager.switchMap(idx);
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
}
