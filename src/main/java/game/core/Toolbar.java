package game.core;

/**
 * A bar that takes over the three bottom slots from the screen's own soft keys.
 */
public final class Toolbar {
    public SoftKey leftButton;
    public SoftKey centerButton;
    public SoftKey rightButton;
}
