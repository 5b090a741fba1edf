package game.core;

/**
 * One piece of a sprite: an image id and its offset from the sprite's drawing point.
 */
public final class Part {
    public int imageId;
    public int offsetX;
    public int offsetY;
}
