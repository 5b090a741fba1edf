package game.core;

public final class ClientConfig {
    /**
     * A byte, so any value must lie between -128 and 127.
     */
    public static final byte MAJOR_VERSION = 1;
}
