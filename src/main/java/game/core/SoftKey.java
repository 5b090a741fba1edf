package game.core;

/**
 * A soft key: a label that raises its event on its listener when activated. A key with its own
 * width and height is hit-tested by those bounds, otherwise by its slot in the bottom bar.
 */
public final class SoftKey {
    public String label;
    public int x;
    public int y;
    public int width;
    public int height;
    private final Listener listener;
    private final int eventId;
    private final Object data;

    public SoftKey(String label, Listener listener, int eventId, Object data) {
        this.label = label;
        this.listener = listener;
        this.eventId = eventId;
        this.data = data;
    }

    /**
     * True when a pending tap lies inside this key's own bounds.
     */
    public boolean isReady() {
        // Needs both a press and a pending click, so holding the pointer down alone does not fire
        // the key.
        return GameState.pointerDown && GameState.clickPending && GameState.isInside(this.x, this.y, this.width, this.height);
    }

    /**
     * A key without a listener does nothing. Each activation passes the same event id and data.
     */
    public void activate() {
        if (this.listener != null) {
            this.listener.handleEvent(this.eventId, this.data);
        }
    }
}
