package game.core;

public interface ConnectionListener {
    /**
     * Called once the connection is up; onConnectFailed is called instead when it cannot be
     * opened.
     */
    void onConnected();

    void onConnectFailed();
}
