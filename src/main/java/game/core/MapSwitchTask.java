package game.core;

public final class MapSwitchTask implements Runnable {
    private final int index;

    MapSwitchTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            int target;
            // Clamps the index into 0..size-1. For example, index 7 with 5 maps gives 4. With an
            // empty list the target becomes -1.
            if ((target = this.index) < 0) {
                target = 0;
            }

            if (target >= MapManager.mapList.size()) {
                target = MapManager.mapList.size() - 1;
            }

            MapManager.switchMap(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        if (ConnectionFactory.getInstance().connected) {
            Player.getInstance().show();
        }

        GameState.refreshView();
        GameState.loading = false;
    }
}
