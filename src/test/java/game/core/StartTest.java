package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void opensOnLoginScreenAndKeysReachIt() {
        Emulator.start();
        assertTrue(Emulator.firstScreen instanceof Menu);
        Menu.getInstance().show();
        assertTrue(GameState.width > 0 && GameState.height > 0);

        int focus = Menu.getInstance().focus;
        ((GameCanvas) ScreenHolder.canvas).keyPressed(Canvas.KEY_NUM8);
        Emulator.await(() -> Menu.getInstance().focus != focus);
        Emulator.await(() -> !GameState.keys[8]);
        assertEquals(1 - focus, Menu.getInstance().focus);
    }
}
