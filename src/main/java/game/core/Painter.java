package game.core;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps the MIDP Graphics that a screen paints on.
 */
public final class Painter {
    public static int scale = 1;
    public final Graphics graphics;

    public Painter(Graphics graphics) {
        this.graphics = graphics;
    }

    public void translate(int x, int y) {
        this.graphics.translate(x, y);
    }

    /**
     * Current translation, so a caller can undo a translate by passing the negative offsets.
     */
    public int getOffsetX() {
        return this.graphics.getTranslateX();
    }

    public int getOffsetY() {
        return this.graphics.getTranslateY();
    }

    /**
     * Replaces the current clip instead of narrowing it.
     */
    public void setClip(int x, int y, int w, int h) {
        this.graphics.setClip(x, y, w, h);
    }
}
