/*
 * Pairs an Image with a timestamp; public fields only, no behavior.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class CachedImage {
    public Image image;
    public long timestamp;
}
