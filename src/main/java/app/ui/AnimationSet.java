/*
 * Holds sprite, frame and index arrays, plus last-use and creation times.
 */
package app.ui;

public final class AnimationSet {
    public Sprite[] sprites;
	public Frame[] frames;
	public short[] indices;
    public long lastUsed = 0L, createdAt = System.currentTimeMillis();
}
