package game.core;

public class WidgetContainer {
    public SyncVector items = new SyncVector();

    /**
     * Widgets are painted in list order; null entries are skipped.
     */
    public final void paintAll(Painter g, int xOffset, int yOffset) {
        for (int i = 0; i < items.size(); i++) {
            Widget w = null;
            if ((w = (Widget) items.elementAt(i)) != null)
                w.paint(g, xOffset, yOffset);
        }
    }

    public final void paintOverlay(Painter g, int xOffset, int yOffset) {
        for (int i = 0; i < items.size(); i++) {
            Widget w = null;
            if ((w = (Widget) items.elementAt(i)) != null)
                w.paintOverlay(g, xOffset, yOffset);
        }
    }

    /**
     * A removable widget is dropped right after its update. Removal shifts the next widget into
     * slot i, so that one is not updated until the next call.
     */
    public final void updateAll(byte mode, int param) {
        for (int i = 0; i < items.size(); i++) {
            Widget w = null;

            if ((w = (Widget) items.elementAt(i)) != null) {
                w.update();
                if (w.removable)
                    items.removeElement(w);
            }
        }
        // Mode 0 with param 14, or mode 1 with param 0, clears every widget after the update pass.
        if (mode == 0 && param == 14)
            items.removeAllElements();

        if (mode == 1 && param == 0)
            items.removeAllElements();
    }
}
