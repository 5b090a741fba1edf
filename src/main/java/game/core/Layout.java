package game.core;

/**
 * topY is public and not final, so any screen can move the HUD.
 */
public final class Layout {
    /** Top of the in-game HUD. */
    public static int topY = 4;
}
