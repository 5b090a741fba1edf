package game.core;

/**
 * A character sprite: its parts, each an image id drawn at an offset.
 */
public final class Sprite {
    public Part[] parts;
}
