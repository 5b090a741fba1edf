/*
 * Pairs an Image with a long lastUsed value, both public and mutable.
 */
package game.core;

import javax.microedition.lcdui.Image;

public final class CachedImage {
    public Image image;
    public long lastUsed;

}
