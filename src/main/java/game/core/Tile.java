package game.core;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile and sprite-part images by id. The art is not shipped, so each id gets a blank placeholder
 * image the first time it is drawn.
 */
public final class Tile {
    public static final Hashtable cache = new Hashtable();

    /**
     * True once the id has been drawn at least once.
     */
    public static boolean isLoaded(int imageId) {
        return cache.containsKey(new Integer(imageId));
    }

    public static void draw(Painter g, int imageId, int x, int y, int transform, int anchor) {
        Integer key = new Integer(imageId);
        CachedImage cached = (CachedImage) cache.get(key);
        if (cached == null) {
            cached = new CachedImage();
            // Blank 8x8 image, made once per id and then kept.
            cached.image = Image.createImage(8, 8);
            cache.put(key, cached);
        }
        cached.lastUsed = System.currentTimeMillis();
        // Anchor 0 becomes top-left; any other anchor passes through unchanged.
        g.graphics.drawRegion(cached.image, 0, 0, 8, 8, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
