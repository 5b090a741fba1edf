package game.core;

/**
 * While inDialog, the bottom slots belong to the player dialog's buttons.
 */
public final class PlayerManager {
    private static PlayerManager instance;
    public boolean inDialog;
    public SoftKey leftButton;
    public SoftKey rightButton;
    public SoftKey centerButton;

    /**
     * Built on the first call and shared after that.
     */
    public static PlayerManager instance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }
}
