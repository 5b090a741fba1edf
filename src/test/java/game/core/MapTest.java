package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MapTest {

    /**
     * Field order and widths must match what the ENTER_MAP handler reads: short, UTF, byte, two
     * shorts, two ints.
     */
    static byte[] enterMap(int mapId, String name, int zone, int x, int y, int level, int hp) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        p.writeShort(mapId);
        p.writeUTF(name);
        p.writeByte(zone);
        p.writeShort(x);
        p.writeShort(y);
        p.writeInt(level);
        p.writeInt(hp);
        return bytes.toByteArray();
    }

    @Test
    public void enteringAMapShowsThePlayerScreenWithItsHud() throws Exception {
        try (Emulator peer = new Emulator().connect(Emulator.NO_LISTENER)) {
            GameState.showLoading(ClientConstants.loadingText);
            GameState.loading = true;
            // Tile 99 is drawn before the map arrives, so the last check can show that entering a
            // map leaves it unloaded.
            Tile.draw(new Painter(Image.createImage(8, 8).getGraphics()), 99, 0, 0, 0, 0);
            // HUD pixels before the map arrives; they must differ afterwards.
            int[] before = Emulator.hud();
            peer.send(MessageHandler.ENTER_MAP, enterMap(2, "Rừng Xanh", 3, 120, 240, 18, 500));
            // The frame is handled asynchronously, so reading state before loading clears would
            // race.
            Emulator.await(() -> !GameState.loading);
            assertTrue(GameState.currentScreen instanceof Player);
            assertFalse(GameState.overlay.visible);
            assertEquals(2, MapManager.mapId);
            assertEquals("Rừng Xanh", MapManager.mapName);
            assertEquals(3, MapManager.zoneId);
            assertEquals(240, GameCharacter.getInstance().y);
            assertEquals(500, GameCharacter.getHp());
            assertFalse(Tile.isLoaded(99));
            assertFalse(java.util.Arrays.equals(before, Emulator.hud()));
        }
    }

    @Test
    public void switchClampsItsIndexIntoTheMapList() {
        Emulator.start();
        int last = MapManager.mapList.size() - 1;
        // Out-of-range indexes clamp: 5 past the end selects the last entry, and -3 selects the
        // first.
        new MapSwitchTask(last + 5).run();
        assertEquals(((NamedType) MapManager.mapList.elementAt(last)).type, MapManager.mapId);
        assertEquals(((NamedType) MapManager.mapList.elementAt(last)).name, MapManager.mapName);
        new MapSwitchTask(-3).run();
        assertEquals(((NamedType) MapManager.mapList.elementAt(0)).type, MapManager.mapId);
        assertFalse(GameState.loading);
    }
}
