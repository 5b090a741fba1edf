/*
 * Keeps a list of widgets, skips null entries, and paints them in list order at a shared offset
 * through separate base and overlay passes. pruneWidgets() updates each widget, drops the expired
 * ones, and empties the list for two session and map combinations.
 */
package app.ui;

public class WidgetContainer {
	public SyncVector widgets;
	
    public WidgetContainer() {
        this.widgets = new SyncVector();
    }
    
    public final void paintWidgets(GraphicsContext gc, int x, int y) {
        for(int idx = 0; idx < this.widgets.size(); ++idx) {
            Widget widget;
            if((widget = (Widget)this.widgets.elementAt(idx)) != null) {
                widget.paint(gc, x, y);
            }
        }
    }

    public final void paintOverlays(GraphicsContext gc, int x, int y) {
        for(int idx = 0; idx < this.widgets.size(); ++idx) {
            Widget widget;
            if((widget = (Widget)this.widgets.elementAt(idx)) != null) {
                widget.paintOverlay(gc, x, y);
            }
        }
    }

    public final void pruneWidgets(byte newSession, int mapID) {
        for(int idx = 0; idx < this.widgets.size(); ++idx) {
            Widget widget;
            if((widget = (Widget)this.widgets.elementAt(idx)) != null) {
                widget.update();

                if(widget.expired) {
                    // Decrementing idx after a removal makes the loop revisit the slot the next
                    // widget shifted into; removing index 2 of 5 re-checks index 2.
                    this.widgets.removeElementAt(idx--);
                }
            }
        }

        if(newSession == 0 && mapID == 14) {
            this.widgets.removeAllElements();
        }

        if(newSession == 1 && mapID == 0) {
            this.widgets.removeAllElements();
        }
    }
}
