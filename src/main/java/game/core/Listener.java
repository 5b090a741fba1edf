package game.core;

public interface Listener {
    /**
     * What data holds depends on the event id.
     */
    void handleEvent(int eventId, Object data);
}
