package game.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What a live socket peer receives for each kind of message.
 */
public class PacketSenderTest {
    /**
     * One connection serves every test, so each test must read every frame it causes. Otherwise
     * the next test reads them.
     */
    private static Emulator peer;

    @BeforeClass
    public static void connect() throws Exception {
        peer = new Emulator().connect(Emulator.NO_LISTENER);
    }

    @AfterClass
    public static void close() throws Exception {
        peer.close();
    }

    private static PacketSender sender() {
        return PacketSender.getInstance();
    }

    private static Unit unit(int slot, int typeId) {
        Unit u = new Unit();
        u.slot = slot;
        u.type = new UnitType();
        u.type.id = typeId;
        return u;
    }

    /**
     * Values are narrowed to bytes, so -126 or 'h' can be given directly. The whole payload must
     * match, extra bytes included.
     */
    private static void expect(int command, int... payload) {
        Emulator.Frame f = peer.next();
        assertEquals(command, f.command);
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        assertArrayEquals(bytes, f.payload);
    }

    @Test
    public void plainAndSubCommandMessages() throws Exception {
        sender().sendKeepAlive();
        expect(-17);
        sender().sendShortText((short) 118, "hi");
        // 118 goes out as a big-endian short (0, 118). Then "hi" follows as UTF: length 0, 2, then
        // the bytes.
        expect(92, 0, 118, 0, 2, 'h', 'i');
        sender().sendLookup("ab");
        expect(-28, -126, 0, 2, 'a', 'b');
        sender().sendText("x");
        expect(-29, -122, 0, 1, 'x');
        sender().sendClose();
        expect(-30, -77);
        // The same sub-command under -28 and -30 carries different bodies.
        sender().sendSlot(5);
        expect(-28, -108, 5);
        sender().sendEquip(258, 5);
        // 258 is written as a short: 1, 2, since 258 = 1 × 256 + 2.
        expect(-30, -108, 1, 2, 5);
    }

    @Test
    public void positionGoesOutOnlyWhenItChanges() {
        // The repeat sends nothing, so the next two frames are the first position and the changed
        // one.
        sender().sendPosition(10, 20);
        sender().sendPosition(10, 20);
        sender().sendPosition(10, 21);
        expect(1, 0, 10, 0, 20);
        expect(1, 0, 10, 0, 21);
    }

    @Test
    public void itemListsSkipEmptySlotsAndFilterTypes() {
        GameState.selection.addElement(new Slot());
        // Nulls are skipped, and the payload holds slots, not type ids.
        sender().sendItemList(new Unit[] { unit(3, 1), null, unit(7, 1) });
        expect(19, 3, 7);
        assertTrue(GameState.selection.isEmpty());

        // One slot of type 10 or 11 at most, then every 455 or 456.
        sender().sendItemsSpecial(new Unit[] { unit(1, 10), unit(2, 11), unit(3, 455), unit(4, 9), unit(5, 456) });
        expect(110, 1, 3, 5);

        sender().sendCountedItems(2, new Unit[] { unit(4, 1), null, unit(6, 1) });
        expect(45, 0, 0, 0, 2, 2, 4, 6);
    }

    @Test
    public void countIsAddedOnlyAboveOne() {
        // A count of 1 is left out, and 2 adds it as an int. sendBytePair does the same with a
        // short.
        sender().sendCount(4, 1);
        expect(14, 4);
        sender().sendCount(4, 2);
        expect(14, 4, 0, 0, 0, 2);
        sender().sendBytePair(1, 2, 1);
        expect(13, 1, 2);
        sender().sendBytePair(1, 2, 3);
        expect(13, 1, 2, 0, 3);
    }

    @Test
    public void bagFullWithFewerThanTwentyItems() throws Exception {
        // With 19 of 20 slots filled, the bag-full message is shown. The next frame the peer sees
        // is the one sent after the 20th is filled: 21 bytes led by slot 30.
        Unit[] items = new Unit[20];
        for (int i = 0; i < 19; i++) {
            items[i] = unit(i, 454);
        }
        GameState.widgets.items.removeAllElements();
        sender().sendItemsCount(unit(30, 1), items);
        assertEquals(ClientConstants.messageBagFull, ((Widget) GameState.widgets.items.elementAt(0)).text);

        items[19] = unit(19, 454);
        sender().sendItemsCount(unit(30, 1), items);
        Emulator.Frame f = peer.next();
        assertEquals(112, f.command);
        assertEquals(21, f.payload.length);
        DataInputStream in = f.body();
        assertEquals(30, in.readByte());
    }
}
