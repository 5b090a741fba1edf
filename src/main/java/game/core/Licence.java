package game.core;

/**
 * The licence check. This client has no way to activate it, so it stays unactivated.
 */
public final class Licence {
    public static boolean isActivated() {
        // Every caller sees false, so whatever depends on activation stays off.
        return false;
    }
}
