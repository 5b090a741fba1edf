/*
 * Keeps a list of widgets, paints them in list order in a main pass and an overlay pass, and
 * updates each one. Null entries are skipped in every pass.
 */
package game.core;

public class WidgetContainer {
    public SyncVector items = new SyncVector();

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
     * A removable widget is dropped right after its update; the next widget, shifted into slot i,
     * is updated in the same pass.
     */
    public final void updateAll(byte mode, int param) {
        // The size is read on every iteration, so removals during the pass shorten the loop.
        for (int i = 0; i < items.size(); i++) {
            Widget w = null;

            if ((w = (Widget) items.elementAt(i)) != null) {
                w.update();
                if (w.removable)
                    items.removeElementAt(i--);
            }
        }
        // After the update pass, mode 0 with param 14 or mode 1 with param 0 clears every widget.
        if (mode == 0 && param == 14)
            items.removeAllElements();

        if (mode == 1 && param == 0)
            items.removeAllElements();
    }
}
