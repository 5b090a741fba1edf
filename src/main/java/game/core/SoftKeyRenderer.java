package game.core;

/**
 * Draws the bottom bar and the labels of its left, middle and right slots.
 */
public final class SoftKeyRenderer {

    public static void drawBackground(Painter g) {
        g.graphics.setColor(0x203050);
        g.graphics.fillRect(0, GameState.height - GameScreen.buttonHeight, GameState.width, GameScreen.buttonHeight);
    }

    public static void render(Painter g, SoftKey left, SoftKey middle, SoftKey right) {
        // Labels sit 4 px below the top of the bar.
        int y = GameState.height - GameScreen.buttonHeight + 4;
        if (left != null) {
            // Left, middle and right labels use anchors 0, 2 and 1, with a 4 px margin at each
            // edge.
            Fonts.normal.drawString(g, left.label, 4, y, 0);
        }
        if (middle != null) {
            Fonts.normal.drawString(g, middle.label, GameState.width / 2, y, 2);
        }
        if (right != null) {
            Fonts.normal.drawString(g, right.label, GameState.width - 4, y, 1);
        }
    }
}
