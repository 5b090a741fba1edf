package game.core;

/**
 * A text box drawn over the screen. With a lifetime it counts down each update and is removable
 * once it runs out; with none it stays until hidden.
 */
public final class Widget {
    public String text;
    public boolean visible;
    public boolean removable;
    private int ticksLeft;

    /**
     * Zero or negative ticks means no lifetime, so update never marks the widget removable.
     */
    public Widget(String text, int ticks) {
        this.text = text;
        this.ticksLeft = ticks;
    }

    public void update() {
        // Becomes removable only on the update that reaches 0. Starting from 3 ticks, that is the
        // third update.
        if (this.ticksLeft > 0 && --this.ticksLeft == 0) {
            this.removable = true;
        }
    }

    public void paint(Painter g, int xOffset, int yOffset) {
        int w = GameState.width - 20;
        // The box is 30 px high and centred on centerY, with the text 8 px below its top.
        int y = GameState.centerY - 15 + yOffset;
        Drawer.drawSelectedPanel(10 + xOffset, y, w, 30, g);
        Fonts.normal.drawString(g, this.text, GameState.centerX + xOffset, y + 8, 2);
    }

    /**
     * Draws exactly as paint does.
     */
    public void paintOverlay(Painter g, int xOffset, int yOffset) {
        paint(g, xOffset, yOffset);
    }
}
