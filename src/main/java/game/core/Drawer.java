package game.core;

/**
 * Panel backgrounds and borders.
 */
public final class Drawer {

    public static void drawPanel(int x, int y, int w, int h, Painter g) {
        g.graphics.setColor(0x2a3d66);
        g.graphics.fillRect(x, y, w, h);
    }

    public static void drawSelectedPanel(int x, int y, int w, int h, Painter g) {
        g.graphics.setColor(0x4a6fb0);
        g.graphics.fillRect(x, y, w, h);
    }

    public static void drawPanelBorder(int x, int y, int w, int h, Painter g) {
        g.graphics.setColor(0xc8d8f0);
        // drawRect covers w + 1 by h + 1 pixels, so one is taken off each size to keep the border
        // on the filled panel.
        g.graphics.drawRect(x, y, w - 1, h - 1);
    }
}
