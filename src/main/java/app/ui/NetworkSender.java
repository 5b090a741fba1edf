/*
 * Encodes client commands into Packet objects and hands each one to the Connection held by a
 * NetworkSender instance. Most public methods follow one path. They create a packet for a command
 * byte, either directly or through one of three private factories that write an outer command plus
 * a sub-command byte. They write the fields in a fixed order, call connection.send, then release
 * the packet. Callers reach the methods through the lazily created singleton from getInstance, and
 * clears drops that instance so the next getInstance builds a replacement. Besides the connection,
 * the only instance state is the last position sent, and several senders also clear the shared
 * GameContext selection before building their packet.
 */
package app.ui;

import java.io.IOException;

/**
 * Builds client-to-server command packets and sends them through the connection.
 * Most senders log failures instead of throwing them.
 */
public final class NetworkSender {

    /**
     * Evaluated each time an instance is constructed, so every instance that getInstance builds
     * after clears calls ConnectionFactory.create again instead of reusing the earlier instance's
     * connection.
     */
    private Connection connection = ConnectionFactory.create();

    /**
     * Null until the first getInstance call, and null again after clears.
     */
    private static NetworkSender instance;

    /**
     * Returns the stored instance when it is set. Otherwise it builds one, which also runs the
     * connection field initializer, and stores it. The null check and the assignment are not
     * synchronized.
     */
    public static NetworkSender getInstance() {
        if (instance == null) {
            instance = new NetworkSender();
        }
        return instance;
    }

    /**
     * Coordinates of the last position that sendPosition actually sent. Both start at 0, so a
     * first call of sendPosition(0, 0) counts as unchanged and sends nothing.
     */
    private int lastX, lastY;

    // ---- Login / client info -------------------------------------------------

    public final void sendClientInfo() {
        // Sub-command -125 under outer command -29. The fields follow in this order: client type
        // byte, client version byte, sound flag, screen width and height as ints, touch flag,
        // ready flag, platform property string, a 0 byte, a 0 int, platform byte, then
        // GameMidlet.AH via writeInt and GameMidlet.AI via writeUTF. The reader takes fields by
        // position, so changing one field's width or place shifts every field after it.
        try {
            Packet packet = makeByteMessageA((byte) -125);
            packet.getOutput().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getOutput().writeByte(GraphicsContext.clientVersion);
            packet.getOutput().writeBoolean(GameContext.sound);
            packet.getOutput().writeInt(GameContext.screenWidth);
            packet.getOutput().writeInt(GameContext.screenHeight);
            packet.getOutput().writeBoolean(ClientFlags.touch);
            packet.getOutput().writeBoolean(GameContext.ready);
            // System.getProperty returns null when the property is undefined, and that value goes
            // straight into writeUTF with no check.
            packet.getOutput().writeUTF(System.getProperty("microedition.platform"));
            packet.getOutput().writeByte(0);
            packet.getOutput().writeInt(0);
            packet.getOutput().writeByte(ClientConstants.platform);
            packet.getOutput().writeInt(GameMidlet.AH);
            packet.getOutput().writeUTF(GameMidlet.AI);
            // Only IOException is caught in this method. An unchecked exception from a write or
            // from send therefore leaves the method, and the release below it never runs.
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendLogin(String name, String password, String email) {
        // Sends the client info packet first on the same connection, so it goes out ahead of the
        // login packet. sendClientInfo logs its own IOException, so the login packet is still
        // built and sent when that earlier packet failed.
        sendClientInfo();
        try {
            // Sub-command -127 under outer -29. The body is name, password and email, then two
            // empty strings, then the result of StringUtil.transform on a fixed word, then the
            // GameMidlet.AK byte.
            Packet packet = makeByteMessageA((byte) -127);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(email);
            // Two empty fields
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The transformed value is computed fresh on each login call and written as a UTF
            // string after the two empty fields.
            packet.getOutput().writeUTF(StringUtil.transform("random"));
            packet.getOutput().writeByte(GameMidlet.AK);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- Misc text/heartbeat -------------------------------------------------

    public final void sendAccountInfo(String name, String password, String email) {
        try {
            // Uses plain command 118 with no sub-command byte and writes three strings.
            // sendShortTextB also uses 118 but writes one string followed by a short, so the same
            // command byte carries two layouts. Unlike the -29 senders, this method catches every
            // Exception.
            Packet packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(email);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendText(String text) {
        try {
            // Sub-command -122 under outer -29. sendCommandL sends the same sub value -122 under
            // outer -28 with no body, so only the outer byte tells the two apart.
            Packet packet = makeByteMessageA((byte) -122);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendHeartbeat() {
        // Command -17 with an empty body. There is no try block here, so anything thrown by send
        // reaches the caller and skips the release.
        Packet packet = new Packet((byte) -17);
        connection.send(packet);
        packet.release();
    }

    // ---- Action senders ------------------------------------------------------

    public final void sendActionPair(int a, int b) {
        // The packet is created before the try. release sits inside the try after send, so after
        // any exception the empty catch hides the failure and the packet is not released.
        Packet packet = new Packet((byte) 28);
        try {
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
            packet.release();
        } catch (Exception ignored) {
        }
    }

    public final void sendPosition(int x, int y) {
        try {
            // Returns without building a packet when both coordinates equal the last ones sent.
            // For example, after (10, 20) has been sent, a call with (10, 20) stops here, while
            // (10, 21) goes on and is sent.
            if (x - lastX == 0 && y - lastY == 0) {
                return;
            }
            Packet packet = new Packet((byte) 1);
            // Command 1 carries x and y through writeShort. lastX and lastY keep the int
            // arguments, so the comparison above works on the ints passed in, not on the bytes
            // written.
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The new position is stored before send is called. If send then throws, this position
            // already counts as sent, and an identical retry is suppressed by the check above.
            lastX = x;
            lastY = y;
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendNamedAction(String value) {
        // Writes outer command -28 and sub-command -126 by hand, giving the same leading bytes
        // that makeByteMessageB((byte) -126) would produce.
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-126);
            packet.getOutput().writeUTF(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // send and release sit outside the try, so the packet still goes out, possibly without its
        // string, when a write above threw and was only logged.
        connection.send(packet);
        packet.release();
    }

    public final void sendNamedValues(String value, int x, int y) {
        Packet packet = new Packet((byte) -28);
        try {
            // Sub-command -125 under -28. The body is the string, then x and y as single bytes
            // each, not as shorts like sendPosition.
            packet.getOutput().writeByte(-125);
            packet.getOutput().writeUTF(value);
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.release();
    }

    /**
     * Sub-command -108 under outer -28. sendSkillUse uses the same value -108 under outer -30.
     * From here on, most senders release in finally, so once a packet exists it is released
     * whether send succeeds or a write or send throws.
     */
    public final void sendSelect(int c) {
        Packet packet = null;
        try {
            packet = makeByteMessageB((byte) -108);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    // ---- Slot / item / unit command helpers ---------------------------------

    public final void sendSlotCommand(int a, int b) {
        Packet packet = null;
        try {
            // Command 42 with a and b as one byte each, written in argument order.
            packet = new Packet((byte) 42);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendItemUse(int itemId, int targetIndex) {
        Packet packet = null;
        try {
            // Command 94. The item id goes out as a full int, followed by the target index as a
            // single byte.
            packet = new Packet((byte) 94);
            packet.getOutput().writeInt(itemId);
            packet.getOutput().writeByte(targetIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTradeOffer(int a, int b) {
        Packet packet = null;
        try {
            // Sub-command -109 under -30. The body is a as a byte, then b as a short.
            packet = makeByteMessageC((byte) -109);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeShort(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendSkillUse(int skill, int target) {
        Packet packet = null;
        try {
            // Sub-command -108 under -30. The order is the reverse of sendTradeOffer: skill first
            // as a short, then target as a byte.
            packet = makeByteMessageC((byte) -108);
            packet.getOutput().writeShort(skill);
            packet.getOutput().writeByte(target);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCloseWindow(int c) {
        Packet packet = null;
        try {
            // Command 15 with one byte argument.
            packet = new Packet((byte) 15);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendItemAction(int c) {
        Packet packet = null;
        try {
            // Command 117 with one byte. sendPickUp builds exactly this layout under the same
            // command, so both methods put identical bytes on the wire for the same argument.
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendDrop(int c) {
        Packet packet = null;
        try {
            // Command 108 with one byte argument.
            packet = new Packet((byte) 108);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendPickUp(int c) {
        Packet packet = null;
        try {
            // Same bytes as sendItemAction: command 117 followed by c as a byte.
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStoreBuy(int c) {
        Packet packet = null;
        try {
            // Command 16 with one byte. sendStoreSell differs only in using command 17.
            packet = new Packet((byte) 16);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStoreSell(int c) {
        Packet packet = null;
        try {
            // Command 17 with one byte. The layout matches sendStoreBuy apart from the command
            // value.
            packet = new Packet((byte) 17);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendAttackTarget(int c) {
        Packet packet = null;
        try {
            // Command 11 with the target byte. It is sent and released before the slot check
            // below, and that check runs whether or not sending succeeded.
            packet = new Packet((byte) 11);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

        // A slot whose item kind is 24 also resets the player and posts an empty chat message.
        if (GameState2.getState().slots[c] != null
                && GameState2.getState().slots[c].item.kind == 24) {
            // c must be a valid index into the GameState2 slots array, because this lookup runs
            // outside the try and an out-of-range value throws to the caller. The reset and the
            // chat message change only local state and add nothing to the packet.
            Player.getPlayer().reset();
            ChatPanel.addMessage("");
        }
    }

    public final void sendStatAllocate(int a, int b) {
        // Clears the shared selection before anything is built, so the selection is gone even when
        // building or sending then fails.
        GameContext.selection.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(a);
            // Adds the int only when b is above 1, so the body length varies. For a=3, b=1 only
            // the byte 3 is sent, while a=3, b=5 sends 3 followed by the int 5. The reader must
            // use the body length to tell the two forms apart.
            if (b > 1) {
                packet.getOutput().writeInt(b);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Builds the same command 14 packet as sendStatAllocate, including the rule that the int is
     * added only above 1. The only difference is that GameContext.selection is left untouched
     * here.
     */
    public final void sendSkillPoints(int a, int b) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(a);
            if (b > 1) {
                packet.getOutput().writeInt(b);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendMoveItem(int a, int b, int c) {
        // Clears the selection before building command 13.
        GameContext.selection.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            // The count is added as a short only when c exceeds 1. For example, a=2, b=7, c=1
            // gives a two-byte body, while c=30 appends the short 30 for a four-byte body.
            if (c > 1) {
                packet.getOutput().writeShort(c);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendSwapItem(int a, int b, int c) {
        Packet packet = null;
        try {
            // Same command 13 layout and same rule for c as sendMoveItem, but the selection is not
            // cleared.
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            if (c > 1) {
                packet.getOutput().writeShort(c);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortValue(int c) {
        Packet packet = null;
        try {
            // Command 41 with c written as a short.
            packet = new Packet((byte) 41);
            packet.getOutput().writeShort(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendRefresh() {
        Packet packet = null;
        try {
            // Sub-command -77 under -30 with no further fields.
            packet = makeByteMessageC((byte) -77);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendRequestList() {
        Packet packet = null;
        try {
            // Command 36 with an empty body.
            packet = new Packet((byte) 36);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendBytePair(int a, int b) {
        Packet packet = null;
        try {
            // Command 12 with two bytes in argument order. sendBytePairB has the same shape under
            // command 47.
            packet = new Packet((byte) 12);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendWorldCommand(int id) {
        Packet packet = null;
        try {
            // Command 40 with the id written as a short.
            packet = new Packet((byte) 40);
            packet.getOutput().writeShort(id);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTripleBytes(int a, int b, int c) {
        Packet packet = null;
        try {
            // Command 29 with three bytes in argument order. sendTripleBytesB sends the same body
            // shape under sub-command -88 of -28.
            packet = new Packet((byte) 29);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShort(short id) {
        Packet packet = null;
        try {
            // Command 34 with one short. This is the same shape as sendWorldCommand, but under 34
            // instead of 40.
            packet = new Packet((byte) 34);
            packet.getOutput().writeShort(id);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortText(short a, String text) {
        Packet packet = null;
        try {
            // Command 92 with a short, then a string. sendShortTextByte uses the same command and
            // prefix and appends one more byte.
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteC(int c) {
        Packet packet = null;
        try {
            // Sub-command -103 under -30 with one byte. sendIntX uses -103 under -28 with an int
            // instead.
            packet = makeByteMessageC((byte) -103);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendConfirm() {
        Packet packet = null;
        try {
            // Sub-command -107 under -30 with an empty body. sendCancel is the same apart from
            // using -106.
            packet = makeByteMessageC((byte) -107);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCancel() {
        Packet packet = null;
        try {
            // Sub-command -106 under -30 with an empty body.
            packet = makeByteMessageC((byte) -106);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntC(int c) {
        Packet packet = null;
        try {
            // Sub-command -105 under -30 with one int.
            packet = makeByteMessageC((byte) -105);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntD(int c) {
        Packet packet = null;
        try {
            // Sub-command -104 under -30 with one int. sendIntPair uses -104 under -28 with two
            // ints.
            packet = makeByteMessageC((byte) -104);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitList(Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // No count is written. The body is only the index byte of each non-null unit in array
            // order, so gaps collapse: units with indexes 2, null, 7 give the bytes 2, 7. An empty
            // or all-null array sends command 19 with an empty body.
            packet = new Packet((byte) 19);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitGroup(Unit a, Unit[] units, boolean b) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // The body is the flag, then a's index, then the indexes of the non-null units with no
            // count. a must be non-null, because its index is read unconditionally.
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(b);
            packet.getOutput().writeByte(a.index);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitGroupNoFlag(Unit a, Unit[] units) {
        Packet packet = null;
        try {
            // Same as sendUnitGroup with the flag fixed to false, and without clearing the
            // selection.
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(false);
            packet.getOutput().writeByte(a.index);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitListB(Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 20 version of the plain index list, clearing the selection first.
            packet = new Packet((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitListC(Unit[] units) {
        Packet packet = null;
        try {
            // Same command 20 list as sendUnitListB, but the selection is left as it is.
            packet = new Packet((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnit(Unit a) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 22 with one unit's index byte, after clearing the selection.
            packet = new Packet((byte) 22);
            packet.getOutput().writeByte(a.index);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntE(int c) {
        Packet packet = null;
        try {
            // Command 44 with one int.
            packet = new Packet((byte) 44);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntF(int c) {
        Packet packet = null;
        try {
            // Command 99 with one int.
            packet = new Packet((byte) 99);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntG(int c) {
        Packet packet = null;
        try {
            // Command 106 with one int.
            packet = new Packet((byte) 106);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteD(int c) {
        Packet packet = null;
        try {
            // Command 107 with one byte.
            packet = new Packet((byte) 107);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntH(int c) {
        Packet packet = null;
        try {
            // Command 66 with one int.
            packet = new Packet((byte) 66);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandG() {
        Packet packet = null;
        try {
            // Command 56 with an empty body.
            packet = new Packet((byte) 56);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandH() {
        Packet packet = null;
        try {
            // Command 57 with an empty body.
            packet = new Packet((byte) 57);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandI() {
        Packet packet = null;
        try {
            // Command 46 with an empty body.
            packet = new Packet((byte) 46);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitCountList(int value, Unit[] units) {
        Packet packet = null;
        try {
            // Command 45. Unlike the other unit lists, it writes how many indexes follow, after
            // the leading int value.
            packet = new Packet((byte) 45);
            packet.getOutput().writeInt(value);

            // Counts the non-null entries in a first pass so the count byte matches what the
            // second pass writes. For example, [u1, null, u3] gives value, 2, the index of u1, the
            // index of u3.
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }

            packet.getOutput().writeByte(count);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendItemLists(SyncVector equippedA, SyncVector equippedB, int mode) {
        Packet packet = null;
        try {
            // Mode 0 sends nothing. For any other mode, the command depends on which lists have
            // entries and, when both do, on the mode.
            if (mode != 0) {
                // Reached when at least one list is empty. If only equippedA has entries, command
                // 60 carries their slot indexes. If only equippedB has entries, command 61 carries
                // their ids as ints. Neither form writes a count. When both lists are empty,
                // packet stays null and nothing is sent.
                if (equippedA.size() <= 0 || equippedB.size() <= 0) {
                    if (equippedA.size() > 0) {
                        packet = new Packet((byte) 60);
                        for (int i = 0; i < equippedA.size(); i++) {
                            Slot slot = (Slot) equippedA.elementAt(i);
                            packet.getOutput().writeByte(slot.slotIndex);
                        }
                    } else if (equippedB.size() > 0) {
                        packet = new Packet((byte) 61);
                        for (int i = 0; i < equippedB.size(); i++) {
                            GameState2 item = (GameState2) equippedB.elementAt(i);
                            packet.getOutput().writeInt(item.id);
                        }
                    }
                } else {
                    // Both lists have entries here: mode 1 selects command 4 and mode 2 selects
                    // command 73. Any other mode leaves packet null, so the first write below
                    // throws, the empty catch discards it, and nothing is sent.
                    if (mode == 1) {
                        packet = new Packet((byte) 4);
                    } else if (mode == 2) {
                        packet = new Packet((byte) 73);
                    }

                    // The size of equippedA is written first so the reader knows where the slot
                    // bytes end and the int ids begin. The length of equippedB is not written and
                    // follows from the rest of the body.
                    packet.getOutput().writeByte(equippedA.size());
                    for (int i = 0; i < equippedA.size(); i++) {
                        Slot slot = (Slot) equippedA.elementAt(i);
                        packet.getOutput().writeByte(slot.slotIndex);
                    }

                    for (int i = 0; i < equippedB.size(); i++) {
                        GameState2 item = (GameState2) equippedB.elementAt(i);
                        // A null entry in equippedB is sent as -1 so the id positions stay
                        // aligned. For example, [item with id 5, null] sends the ints 5 and -1.
                        if (item != null) {
                            packet.getOutput().writeInt(item.id);
                        } else {
                            packet.getOutput().writeInt(-1);
                        }
                    }
                }

                // Release runs only on this path, because this method has no finally block.
                if (packet != null) {
                    connection.send(packet);
                    packet.release();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void sendShortE(int c) {
        Packet packet = null;
        try {
            // Command -14 with one short.
            packet = new Packet((byte) -14);
            packet.getOutput().writeShort(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteE(int c) {
        Packet packet = null;
        try {
            // Command -12 with one byte.
            packet = new Packet((byte) -12);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandJ() {
        Packet packet = null;
        try {
            // Command -9 with an empty body. sendCommandK uses -10.
            packet = new Packet((byte) -9);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandK() {
        Packet packet = null;
        try {
            // Command -10 with an empty body.
            packet = new Packet((byte) -10);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendBytePairB(int a, int b) {
        Packet packet = null;
        try {
            // Command 47 with two bytes, the same shape as sendBytePair under 12.
            packet = new Packet((byte) 47);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringC(String s) {
        Packet packet = null;
        try {
            // Command -23 with one string.
            packet = new Packet((byte) -23);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringD(String s) {
        Packet packet = null;
        try {
            // Sub-command -78 under -28 with one string.
            packet = makeByteMessageB((byte) -78);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandL() {
        Packet packet = null;
        try {
            // Sub-command -122 under -28 with no body. It shares the sub value with sendText,
            // which uses outer -29 and carries a string.
            packet = makeByteMessageB((byte) -122);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandM() {
        Packet packet = null;
        try {
            // Sub-command -121 under -28 with no body.
            packet = makeByteMessageB((byte) -121);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandN() {
        Packet packet = null;
        try {
            // Sub-command -120 under -28 with no body.
            packet = makeByteMessageB((byte) -120);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandO() {
        Packet packet = null;
        try {
            // Sub-command -119 under -28 with no body.
            packet = makeByteMessageB((byte) -119);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandP() {
        Packet packet = null;
        try {
            // Sub-command -101 under -28 with no body.
            packet = makeByteMessageB((byte) -101);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntI(int c) {
        Packet packet = null;
        try {
            // Command 43 with one int.
            packet = new Packet((byte) 43);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringE(String s) {
        Packet packet = null;
        try {
            // Command 59 with one string.
            packet = new Packet((byte) 59);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntJ(int c) {
        Packet packet = null;
        try {
            // Command 80 with one int. sendIntK uses the next value, 81.
            packet = new Packet((byte) 80);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntK(int c) {
        Packet packet = null;
        try {
            // Command 81 with one int.
            packet = new Packet((byte) 81);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntL(int c) {
        Packet packet = null;
        try {
            // Command 65 with one int.
            packet = new Packet((byte) 65);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntM(int c) {
        Packet packet = null;
        try {
            // Command 68 with one int.
            packet = new Packet((byte) 68);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntN(int c) {
        Packet packet = null;
        try {
            // Sub-command -79 under -30 with one int. sendCommandF uses -79 under -28 with no
            // body.
            packet = makeByteMessageC((byte) -79);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringF(String s) {
        Packet packet = null;
        try {
            // Command 79 with one string.
            packet = new Packet((byte) 79);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteF(int c) {
        Packet packet = null;
        try {
            // Sub-command -109 under -28 with one byte. sendTradeOffer uses -109 under -30 with a
            // byte and a short.
            packet = makeByteMessageB((byte) -109);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteG(int c) {
        Packet packet = null;
        try {
            // Sub-command -93 under -30 with one byte. sendStringP uses -93 under -28 with a
            // string.
            packet = makeByteMessageC((byte) -93);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteH(int c) {
        Packet packet = null;
        try {
            // Sub-command -87 under -30 with one byte.
            packet = makeByteMessageC((byte) -87);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteI(int c) {
        Packet packet = null;
        try {
            // Sub-command -86 under -30 with one byte.
            packet = makeByteMessageC((byte) -86);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendGroupCode() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            // Writes the selectedIndex held by GameState2 at the moment of the call, so it must be
            // set before this method runs.
            packet.getOutput().writeByte(GameState2.getState().selectedIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandR() {
        Packet packet = null;
        try {
            // Sub-command -88 under -30 with no body.
            packet = makeByteMessageC((byte) -88);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendFlag(boolean b) {
        Packet packet = null;
        try {
            // Sub-command -76 under -30 carrying one boolean.
            packet = makeByteMessageC((byte) -76);
            packet.getOutput().writeBoolean(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandS() {
        Packet packet = null;
        try {
            // Command 83 with an empty body.
            packet = new Packet((byte) 83);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandT() {
        Packet packet = null;
        try {
            // Sub-command -85 under -30 with no body. sendBytePairC uses -85 under -28 with a byte
            // and an int.
            packet = makeByteMessageC((byte) -85);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteJ(int c) {
        Packet packet = null;
        try {
            // Command 100 with one byte.
            packet = new Packet((byte) 100);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendItemIds(SyncVector items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            // A count byte, then each element's id as an int. Every element is cast to GameState2,
            // and a null element throws when its id is read. The catch then logs it, and the
            // packet is released without being sent.
            packet.getOutput().writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                GameState2 item = (GameState2) items.elementAt(i);
                packet.getOutput().writeInt(item.id);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandU() {
        Packet packet = null;
        try {
            // Sub-command -84 under -30 with no body.
            packet = makeByteMessageC((byte) -84);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringG(String s) {
        Packet packet = null;
        try {
            // Sub-command -83 under -30 with one string.
            packet = makeByteMessageC((byte) -83);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringH(String s) {
        Packet packet = null;
        try {
            // Command 23 with one string. sendStringI uses 24.
            packet = new Packet((byte) 23);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringI(String s) {
        Packet packet = null;
        try {
            // Command 24 with one string.
            packet = new Packet((byte) 24);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringJ(String s) {
        Packet packet = null;
        try {
            // Command 93: the string followed by a fixed 0 byte.
            packet = new Packet((byte) 93);
            packet.getOutput().writeUTF(s);
            packet.getOutput().writeByte(0);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringK(String s) {
        Packet packet = null;
        try {
            // Command -20 with one string.
            packet = new Packet((byte) -20);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringL(String s) {
        Packet packet = null;
        try {
            // Command -21 with one string. sendTextByte uses the same command and adds a byte
            // after the string.
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendPair(String a, String b) {
        Packet packet = null;
        try {
            // Command -22 with two strings in argument order.
            packet = new Packet((byte) -22);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringM(String s) {
        Packet packet = null;
        try {
            // Command -19 with one string.
            packet = new Packet((byte) -19);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendPairB(String a, String b) {
        Packet packet = null;
        try {
            // Sub-command -99 under -28 with two strings in argument order.
            packet = makeByteMessageB((byte) -99);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendBytesPayload(String tag, byte[] data, byte flag) {
        Packet packet = null;
        try {
            // Sub-command -67 under -30. The body is the tag string, the data length as an int,
            // the raw bytes, then the flag byte. The length prefix lets the reader find where the
            // data ends and the flag begins; for example, a 3-byte array gives the int 3, three
            // raw bytes, then the flag. data must be non-null, because its length is read.
            packet = makeByteMessageC((byte) -67);
            packet.getOutput().writeUTF(tag);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringN(String s) {
        Packet packet = null;
        try {
            // Sub-command -65 under -30 with one string.
            packet = makeByteMessageC((byte) -65);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringInt(String s, int i) {
        Packet packet = null;
        try {
            // Sub-command -97 under -28. The int is written before the string, the reverse of the
            // parameter order.
            packet = makeByteMessageB((byte) -97);
            packet.getOutput().writeInt(i);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntO(int c) {
        Packet packet = null;
        try {
            // Sub-command -115 under -28 with one int.
            packet = makeByteMessageB((byte) -115);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandV() {
        Packet packet = null;
        try {
            // Sub-command -113 under -28 with no body.
            packet = makeByteMessageB((byte) -113);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandW() {
        Packet packet = null;
        try {
            // Sub-command -112 under -28 with no body.
            packet = makeByteMessageB((byte) -112);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandX() {
        Packet packet = null;
        try {
            // Sub-command -111 under -28 with no body.
            packet = makeByteMessageB((byte) -111);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandY() {
        Packet packet = null;
        try {
            // Sub-command -114 under -28 with no body.
            packet = makeByteMessageB((byte) -114);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntP(int c) {
        Packet packet = null;
        try {
            // Sub-command -63 under -30 with one int.
            packet = makeByteMessageC((byte) -63);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntQ(int c) {
        Packet packet = null;
        try {
            // Sub-command -61 under -30 with one int. sendIntR uses -62, so the method letters do
            // not follow the command order.
            packet = makeByteMessageC((byte) -61);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntR(int c) {
        Packet packet = null;
        try {
            // Sub-command -62 under -30 with one int.
            packet = makeByteMessageC((byte) -62);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntS(int c) {
        Packet packet = null;
        try {
            // Sub-command -60 under -30 with one int.
            packet = makeByteMessageC((byte) -60);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringO(String s) {
        Packet packet = null;
        try {
            // Sub-command -95 under -28 with one string.
            packet = makeByteMessageB((byte) -95);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringByte(String s, int b) {
        Packet packet = null;
        try {
            // Sub-command -94 under -28: the string, then b as a byte.
            packet = makeByteMessageB((byte) -94);
            packet.getOutput().writeUTF(s);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringP(String s) {
        Packet packet = null;
        try {
            // Sub-command -93 under -28 with one string.
            packet = makeByteMessageB((byte) -93);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandZ() {
        Packet packet = null;
        try {
            // Sub-command -92 under -28 with no body.
            packet = makeByteMessageB((byte) -92);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntT(int c) {
        Packet packet = null;
        try {
            // Sub-command -90 under -28 with one int.
            packet = makeByteMessageB((byte) -90);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntU(int c) {
        Packet packet = null;
        try {
            // Sub-command -89 under -28 with one int.
            packet = makeByteMessageB((byte) -89);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandA() {
        Packet packet = null;
        try {
            // Sub-command -91 under -28 with no body.
            packet = makeByteMessageB((byte) -91);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTripleBytesB(int a, int b, int c) {
        Packet packet = null;
        try {
            // Sub-command -88 under -28 with three bytes. sendTripleBytes sends the same
            // three-byte body under plain command 29, and sendCommandR uses -88 under -30.
            packet = makeByteMessageB((byte) -88);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringQ(String s) {
        Packet packet = null;
        try {
            // Sub-command -87 under -28 with one string. sendByteH uses -87 under -30 with a byte.
            packet = makeByteMessageB((byte) -87);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringR(String s) {
        Packet packet = null;
        try {
            // Sub-command -70 under -28 with one string.
            packet = makeByteMessageB((byte) -70);
            packet.getOutput().writeUTF(s);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandB() {
        Packet packet = null;
        try {
            // Sub-command -68 under -28 with no body.
            packet = makeByteMessageB((byte) -68);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandC() {
        Packet packet = null;
        try {
            // Sub-command -69 under -28 with no body.
            packet = makeByteMessageB((byte) -69);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandD() {
        Packet packet = null;
        try {
            // Sub-command -62 under -28 with no body.
            packet = makeByteMessageB((byte) -62);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendBytePairC(int a, int b) {
        Packet packet = null;
        try {
            // Sub-command -85 under -28. The body is a byte followed by a full int, not two bytes.
            packet = makeByteMessageB((byte) -85);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeInt(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntV(int c) {
        Packet packet = null;
        try {
            // Sub-command -105 under -28 with one int.
            packet = makeByteMessageB((byte) -105);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntW(int c) {
        Packet packet = null;
        try {
            // Sub-command -102 under -28 with one int.
            packet = makeByteMessageB((byte) -102);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntPair(int a, int b) {
        Packet packet = null;
        try {
            // Sub-command -104 under -28 with two ints in argument order.
            packet = makeByteMessageB((byte) -104);
            packet.getOutput().writeInt(a);
            packet.getOutput().writeInt(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntX(int c) {
        Packet packet = null;
        try {
            // Sub-command -103 under -28 with one int.
            packet = makeByteMessageB((byte) -103);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandE() {
        Packet packet = null;
        try {
            // Sub-command -82 under -28 with no body.
            packet = makeByteMessageB((byte) -82);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandF() {
        Packet packet = null;
        try {
            // Sub-command -79 under -28 with no body.
            packet = makeByteMessageB((byte) -79);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitInt(Unit unit, int value) {
        Packet packet = null;
        try {
            // Command 102: the unit's index byte, then the int value. unit must be non-null.
            packet = new Packet((byte) 102);
            packet.getOutput().writeByte(unit.index);
            packet.getOutput().writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntY(int c) {
        Packet packet = null;
        try {
            // Command 104 with one int.
            packet = new Packet((byte) 104);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntZ(int c) {
        Packet packet = null;
        try {
            // Command 105 with one int.
            packet = new Packet((byte) 105);
            packet.getOutput().writeInt(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendOwnerCommand() {
        Packet packet = null;
        try {
            // Sub-command -72 under -28. Like sendStringS and sendCommandH2, the body starts with
            // Player.playerIndex as read at the moment of the call.
            packet = makeByteMessageB((byte) -72);
            packet.getOutput().writeByte(Player.playerIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendStringS(String text) {
        Packet packet = null;
        try {
            // Sub-command -61 under -28: the player index byte, then the text.
            packet = makeByteMessageB((byte) -61);
            packet.getOutput().writeByte(Player.playerIndex);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendCommandH2() {
        Packet packet = null;
        try {
            // Sub-command -60 under -28 with only the player index byte.
            packet = makeByteMessageB((byte) -60);
            packet.getOutput().writeByte(Player.playerIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitListD(Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 110, built from two filtered passes after the selection has been cleared.
            packet = new Packet((byte) 110);

            // The first pass writes only the first unit whose type id is 10 or 11 and then stops.
            // The second pass writes every unit of type 455 or 456. With types [11, 455, 10, 456]
            // at array positions 0 to 3, the body holds the indexes of the type-11, 455 and 456
            // units; the type-10 unit is skipped because the break came first. If there is no 10
            // or 11 unit, the body starts directly with the 455 and 456 indexes.
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].type.id == 10 || units[i].type.id == 11)) {
                    packet.getOutput().writeByte(units[i].index);
                    break;
                }
            }

            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456)) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitListE(Unit[] units) {
        Packet packet = null;
        try {
            // Same two passes as sendUnitListD, but over exactly the first 24 entries instead of
            // units.length, and without clearing the selection.
            packet = new Packet((byte) 110);

            // With the fixed bound of 24, an array shorter than 24 throws once i reaches its
            // length. The catch logs it and the packet is released without being sent.
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].type.id == 10 || units[i].type.id == 11)) {
                    packet.getOutput().writeByte(units[i].index);
                    break;
                }
            }

            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456)) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitGroupB(Unit unit, Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 111: the given unit's index, then every unit of type 455, 456 or 457. Unlike
            // command 110, there is no leading single 10 or 11 unit.
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(unit.index);

            for (int i = 0; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].type.id == 455 || units[i].type.id == 456 || units[i].type.id == 457)) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitGroupC(Unit unit, Unit[] units) {
        Packet packet = null;
        try {
            // Same as sendUnitGroupB over the first 24 entries only, so units needs at least 24
            // elements. The selection is not cleared here.
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(unit.index);

            for (int i = 0; i < 24; i++) {
                if (units[i] != null
                        && (units[i].type.id == 455 || units[i].type.id == 456 || units[i].type.id == 457)) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitGroupD(Unit unit, Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 112: the given unit's index, then every unit of type 454, counting them as
            // they are written.
            packet = new Packet((byte) 112);
            packet.getOutput().writeByte(unit.index);

            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && units[i].type.id == 454) {
                    packet.getOutput().writeByte(units[i].index);
                    count++;
                }
            }

            // Needs at least 20 units of type 454. With 19, ClientConstants.messageTooFew is shown
            // and the packet is released without being sent; with 20 or more it is sent. The
            // selection was already cleared in both cases.
            if (count < 20) {
                GameContext.showMessage(ClientConstants.messageTooFew);
            } else {
                connection.send(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortF(int c) {
        Packet packet = null;
        try {
            // Command 113 with one short.
            packet = new Packet((byte) 113);
            packet.getOutput().writeShort(c);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTextByte(String a, String b, byte flag) {
        Packet packet = null;
        // Joins the two strings with one space before encoding, so a = "x" and b = "y" sends "x
        // y". Java string concatenation turns a null argument into the text "null".
        String combined = a + " " + b;
        try {
            // Shares command -21 with sendStringL and appends the flag byte after the string.
            // Exceptions here are discarded without being logged.
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(combined);
            packet.getOutput().writeByte(flag);
            connection.send(packet);
        } catch (Exception ignored) {
        } finally {
            packet.release();
        }
    }

    public final void sendShortTextB(short a, String text) {
        Packet packet = null;
        try {
            // Command 118 with the string first, then the short, the opposite order from
            // sendShortText. sendAccountInfo uses 118 with three strings.
            packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(a);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortB(short a) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            // The short parameter is passed to writeByte, so only one byte is written, and the
            // value has to fit in a byte to be read back unchanged.
            packet.getOutput().writeByte(a);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTripleString(String a, String b, String c) {
        try {
            // Sub-command -123 under -29 with three strings. Like the other -29 senders, it
            // catches only IOException and has no finally block.
            Packet packet = makeByteMessageA((byte) -123);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            packet.getOutput().writeUTF(c);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendByteText(byte b, String text) {
        Packet packet = null;
        try {
            // Command 121: b as a byte, then the text.
            packet = new Packet((byte) 121);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteShort(byte b, short a) {
        Packet packet = null;
        try {
            // Sub-command 122 under -28: b, then a, with a written as a single byte even though it
            // is a short. sendByteSimple(x) produces the same bytes as sendByteShort((byte) 4, x).
            packet = makeByteMessageB((byte) 122);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(a);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortTextByte(short a, String text, byte b) {
        Packet packet = null;
        try {
            // Command 92: a short, the text, then b. It shares the prefix with sendShortText,
            // which stops after the text.
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendSevenStrings(String a, String b, String c, String d, String e, String f, String g) {
        try {
            // Command 123 with seven strings in argument order. Release happens only after a
            // successful send, because there is no finally block.
            Packet packet = new Packet((byte) 123);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            packet.getOutput().writeUTF(c);
            packet.getOutput().writeUTF(d);
            packet.getOutput().writeUTF(e);
            packet.getOutput().writeUTF(f);
            packet.getOutput().writeUTF(g);
            connection.send(packet);
            packet.release();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void sendByteSimple(byte b) {
        Packet packet = null;
        try {
            packet = makeByteMessageB((byte) 122);
            // Sub-command 122 under -28, with a fixed leading byte 4, then b.
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendMoveCommand(byte mode, Unit target, Unit slot, Unit[] selected) {
        // mode is written first and decides the rest of the body. Mode 0 adds target, slot and the
        // non-null selected indexes; mode 1 adds slot and the selected indexes; modes 2 and 3 add
        // only slot; any other mode sends the mode byte alone. target is read only in mode 0 and
        // selected only in modes 0 and 1, so either may be null in the other modes.
        GameContext.selection.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.getOutput().writeByte(mode);

            if (mode == 0) {
                packet.getOutput().writeByte(target.index);
                packet.getOutput().writeByte(slot.index);
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] != null) {
                        packet.getOutput().writeByte(selected[i].index);
                    }
                }
            } else if (mode == 1) {
                packet.getOutput().writeByte(slot.index);
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] != null) {
                        packet.getOutput().writeByte(selected[i].index);
                    }
                }
            } else if (mode == 2 || mode == 3) {
                packet.getOutput().writeByte(slot.index);
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUnitListF(Unit[] units) {
        GameContext.selection.clear();
        Packet packet = null;
        try {
            // Command 126 carrying the index byte of each non-null unit with no count, after
            // clearing the selection.
            packet = new Packet((byte) 126);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortC(short a) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            // Command 125 starts with a selector byte, 1 here and 2 in sendShortG, followed by a
            // short.
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(a);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShortG(int a) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            // Selector 2 of command 125, followed by a written as a short.
            packet.getOutput().writeByte(2);
            packet.getOutput().writeShort(a);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Called from the static initializer after registration; the body is empty.
     */
    public static void initStatics() {}

    /**
     * Drops the shared instance, so the next getInstance builds a new one and calls
     * ConnectionFactory.create again. The previous instance's lastX and lastY go with it, and
     * nothing here closes its connection.
     */
    public static void clears() {
        instance = null;
    }

    // ---- Low-level packet factories -----------------------------------------

    private static Packet makeByteMessageA(byte value) {
        // Creates an outer command -29 packet whose first body byte is the sub-command, and
        // callers append their fields after it. Returns null when that first write throws.
        try {
            Packet packet = new Packet((byte) -29);
            packet.getOutput().writeByte(value);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    private static Packet makeByteMessageB(byte value) {
        try {
            // Same shape as makeByteMessageA under outer command -28. sendNamedAction and
            // sendNamedValues build -28 packets by hand with the same leading bytes.
            Packet packet = new Packet((byte) -28);
            packet.getOutput().writeByte(value);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    private static Packet makeByteMessageC(byte value) {
        try {
            // Outer command -30 version of the same two-byte header, returning null on failure
            // like the other two factories.
            Packet packet = new Packet((byte) -30);
            packet.getOutput().writeByte(value);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // Runs once when the class is first initialized, which happens before the first
        // getInstance call runs.
        Static.regClass(27);
        initStatics();
    }
}
