package game.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The three text styles and their colours. Align 0 is left, 1 right and 2 centred.
 */
public final class Fonts {
    public static final int colorText = 0xffffff;
    public static final int colorHint = 0xb0c4de;
    public static final int colorInfo = 0xffff66;
    public static final int colorStatus = 0x66ff66;
    public static final Fonts small = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    public static final Fonts normal = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    public static final Fonts bold = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

    private final Font font;

    private Fonts(Font font) {
        this.font = font;
    }

    public void drawString(Painter g, String s, int x, int y, int align) {
        // Uses the default text colour; call drawColoredString for any other.
        drawColoredString(g, s, x, y, align, colorText);
    }

    public void drawColoredString(Painter g, String s, int x, int y, int align, int color) {
        // Any align value other than 1 or 2 is drawn left-aligned.
        int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
        g.graphics.setFont(this.font);
        g.graphics.setColor(color);
        // Always anchored at the top, so y is the top edge of the text, not its baseline.
        g.graphics.drawString(s, x, y, anchor | Graphics.TOP);
    }
}
