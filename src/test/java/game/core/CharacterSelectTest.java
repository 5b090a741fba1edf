package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class CharacterSelectTest {

    /**
     * Reads a private layout field of the menu singleton, so the tap coordinates follow the real
     * panel layout.
     */
    private static int field(String name) throws Exception {
        java.lang.reflect.Field f = CharacterSelectMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(CharacterSelectMenu.getInstance());
    }

    @Test
    public void listFromServerChooseByKeyAndTapSelectAndBack() throws Exception {
        try (Emulator peer = new Emulator().connect(Emulator.NO_LISTENER)) {
            peer.send(MessageHandler.CHARACTER_LIST, Emulator.characterList("Ana", "Bo"));
            Emulator.await(() -> GameState.currentScreen instanceof CharacterSelectMenu);
            CharacterSelectMenu menu = CharacterSelectMenu.getInstance();
            assertEquals("Bo", menu.names[1]);
            assertEquals(11, menu.levels[1]);
            // Two names fill two of the three slots, and the third stays null.
            assertNull(menu.names[2]);

            // Key 6 steps forward, key 4 back, wrapping within the three slots.
            GameState.keys[6] = true;
            Emulator.await(() -> menu.selected == 1);
            GameState.keys[4] = true;
            Emulator.await(() -> menu.selected == 0);
            GameState.keys[4] = true;
            Emulator.await(() -> menu.selected == 2);

            // A tap on the second panel selects it and, a few ticks later, sends its lookup.
            GameState.pointerX = field("startX") + field("panelWidth") + field("spacing") + 2;
            GameState.pointerY = field("startY") + 2;
            GameState.pointerDown = true;
            GameState.pointerReleased = true;
            Emulator.Frame lookup = peer.next();
            assertEquals(1, menu.selected);
            // The lookup is a -28 frame carrying a -126 byte followed by the chosen name.
            assertEquals(-28, lookup.command);
            DataInputStream in = lookup.body();
            assertEquals(-126, in.readByte());
            assertEquals("Bo", in.readUTF());
            assertTrue(GameState.loading);
            GameState.loading = false;
            GameState.refreshView();

            // An empty slot goes to the login screen instead.
            menu.selected = 2;
            menu.handleEvent(1000, null);
            assertTrue(GameState.currentScreen instanceof Menu);

            // A release outside the panels clears the selection; select then stays on this screen.
            menu.show();
            GameState.pointerX = 0;
            GameState.pointerY = 0;
            GameState.pointerReleased = true;
            // Waiting here lets the release be handled before select is tried with nothing chosen.
            Emulator.await(() -> menu.selected == -1);
            menu.handleEvent(1000, null);
            assertTrue(GameState.currentScreen instanceof CharacterSelectMenu);

            menu.handleEvent(1001, null);
            assertTrue(GameState.currentScreen instanceof Menu);
            assertFalse(ConnectionFactory.getInstance().connected);
            // Command 0 is the peer's end-of-stream marker, so going back closed the connection.
            assertEquals(0, peer.next().command);
        }
    }

    @Test
    public void emptyListGoesToLoginScreen() throws Exception {
        try (Emulator peer = new Emulator().connect(Emulator.NO_LISTENER)) {
            Player.getInstance().show();
            peer.send(MessageHandler.CHARACTER_LIST, Emulator.characterList());
            Emulator.await(() -> GameState.currentScreen instanceof Menu);
            assertTrue(CharacterSelectMenu.getInstance().canExit);
        }
    }
}
