package game.core;

/**
 * An animation frame of a map; the map art is not shipped.
 */
public final class Frame {
}
