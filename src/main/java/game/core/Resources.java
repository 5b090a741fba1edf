package game.core;

import javax.microedition.lcdui.Font;

public final class Resources {
    /**
     * Fetched once, when the class loads.
     */
    public static Font defaultFont = Font.getDefaultFont();
}
