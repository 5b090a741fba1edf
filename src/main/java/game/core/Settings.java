package game.core;

/**
 * Helper settings: the HSL switch shown on the HUD and the refresh helper's delay and cap.
 */
public final class Settings {
    /**
     * Off until switched on, since false is the default.
     */
    public static boolean hslEnabled;
    public static long refreshDelay = 1000L;
    public static int refreshLimit = 100;
}
