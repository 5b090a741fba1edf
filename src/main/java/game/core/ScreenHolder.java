package game.core;

import javax.microedition.lcdui.Canvas;

/**
 * Holds the one game canvas that every screen is drawn on.
 */
public final class ScreenHolder {
    /**
     * Null until assigned.
     */
    public static Canvas canvas;
}
