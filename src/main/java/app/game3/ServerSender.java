/*
 * Builds binary client messages and writes them to one connection obtained from ConnectionFactory.
 * Most public methods create a Message for a fixed command byte, or get one from three private
 * helpers that also write a leading sub-type byte. They then append their arguments in a fixed
 * order, pass the Message to connection.send and release it. A lazily created shared instance,
 * reached through getInstance and dropped by clears, holds the connection and the last position
 * sent, which sendPosition uses to skip unchanged positions. sendLogin sends the handshake first,
 * and several unit and count methods reset GameCanvas.inputState before building their message.
 */
package app.game3;

import java.io.IOException;

/**
 * Final class whose work goes through the instance returned by getInstance, apart from the three
 * static header helpers. The instance's only fields that change after construction are the two
 * position-cache coordinates.
 */
public final class ServerSender {
	
    /**
     * Taken from ConnectionFactory when the instance is constructed, so an instance created after
     * clears asks the factory again. Every send method in the class writes to this one field.
     */
    private Connection connection = ConnectionFactory.getConnection();
    /**
     * Shared instance, created on the first getInstance call and set back to null by clears.
     */
    private static ServerSender instance;
	/**
	 * Last x written by sendPosition. It starts at 0, so together with mapY a first call of
	 * sendPosition(0, 0) sends nothing.
	 */
	private int mapX;
	/**
	 * Last y written by sendPosition. It is updated together with mapX, and only when a position
	 * message is actually built.
	 */
	private int mapY;

    static {
        // Runs once when the class is loaded, before any instance can exist. initStatics, called
        // next, has an empty body here.
        Static.regClass(27);
        initStatics();
    }

    /**
     * Creates the instance on the first call and returns that same object until clears sets the
     * field back to null. The next call then builds a fresh instance with a new connection and a
     * position cache back at 0, 0.
     */
    public static ServerSender getInstance() {
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }

    /**
     * Starts a message with command byte -29 whose body begins with the given sub-type byte. If
     * construction or the write throws, null is returned instead of a message. sendHandshake,
     * sendLogin, sendText and sendStringTripleC build their headers here.
     */
    private static Message createPacketTypeA(byte packetType) {
        Message packet = null;
        try {
            packet = new Message((byte) -29);
            packet.getStream().writeByte(packetType);
        } catch (Exception e) {
            return null;
        }
        return packet;
    }

    /**
     * Same as createPacketTypeA but with command byte -28. sendStringByte and sendNamedPair write
     * this same -28 header by hand instead of calling the helper.
     */
    private static Message createPacketTypeB(byte packetType) {
        Message packet = null;
        try {
            packet = new Message((byte) -28);
            packet.getStream().writeByte(packetType);
        } catch (Exception e) {
            return null;
        }
        return packet;
    }

    /**
     * Same pattern with command byte -30. Every caller therefore has the sub-type byte at the
     * front of the body, before its own fields.
     */
    private static Message createPacketTypeC(byte packetType) {
        Message packet = null;
        try {
            packet = new Message((byte) -30);
            packet.getStream().writeByte(packetType);
        } catch (Exception e) {
            return null;
        }
        return packet;
    }

    /**
     * Sends the client settings in a fixed field order: client type, screen mode, debug flag, view
     * x and view y as ints, chat and sound flags, and the platform string. These are followed by a
     * zero byte, a zero int, the platform code, and finally GameMidlet.AH and GameMidlet.AI. Only
     * IOException is caught here.
     */
    public final void sendHandshake() {
        try {
            Message packet = createPacketTypeA((byte) -125);
            packet.getStream().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getStream().writeByte(Graphics2.screenMode);
            packet.getStream().writeBoolean(GameCanvas.debugMode);
            packet.getStream().writeInt(GameCanvas.viewX);
            packet.getStream().writeInt(GameCanvas.viewY);
            packet.getStream().writeBoolean(Options.chatVisible);
            packet.getStream().writeBoolean(GameCanvas.soundEnabled);
            // microedition.platform is the standard MIDP system property naming the device
            // platform; its value goes out as a UTF string.
            packet.getStream().writeUTF(System.getProperty("microedition.platform"));
            packet.getStream().writeByte(0);
            packet.getStream().writeInt(0);
            packet.getStream().writeByte(Strings.PLATFORM);
            packet.getStream().writeInt(GameMidlet.AH);
            packet.getStream().writeUTF(GameMidlet.AI);
            // If any earlier write throws, control jumps straight to the catch and nothing reaches
            // the connection.
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the handshake and then the login message, so both go out on the same connection in
     * that order. The login body is username, password, passed, two empty UTF fields, the value
     * StringUtil returns for the key random, and GameMidlet.AK as a byte.
     */
    public final void sendLogin(String username, String password, String passed) {
        // The handshake runs outside this method's try block, so it has already been sent even if
        // building the login message fails afterwards.
        sendHandshake();
        try {
            Message packet = createPacketTypeA((byte) -127);
            packet.getStream().writeUTF(username);
            packet.getStream().writeUTF(password);
            packet.getStream().writeUTF(passed);
            packet.getStream().writeUTF("");
            packet.getStream().writeUTF("");
            packet.getStream().writeUTF(StringUtil.getValue("random"));
            packet.getStream().writeByte(GameMidlet.AK);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses command 118 directly, with no sub-type byte, and writes three strings. sendShortStringC
     * uses the same command with a different body: one string followed by one short.
     */
    public final void sendAccountInfo(String username, String realm, String passed) {
        try {
            Message packet = new Message((byte) 118);
            packet.getStream().writeUTF(username);
            packet.getStream().writeUTF(realm);
            packet.getStream().writeUTF(passed);
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-type -122 of command -29 carrying one UTF string. sendL uses the same sub-type number
     * under command -28 with an empty body.
     */
    public final void sendText(String message) {
        try {
            Message packet = createPacketTypeA((byte) -122);
            packet.getStream().writeUTF(message);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends command -17 with an empty body. Unlike most senders it has no try block, so any
     * exception from Message or send reaches the caller.
     */
    public final void sendSimpleD() {
        Message packet = new Message((byte) -17);
        connection.send(packet);
        packet.release();
    }

    /**
     * Writes two single bytes under command 28. Any exception is swallowed without printing
     * anything.
     */
    public final void sendPair(int firstByte, int secondByte) {
        Message packet = new Message((byte) 28);
        try {
            packet.getStream().writeByte(firstByte);
            packet.getStream().writeByte(secondByte);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    /**
     * Sends a position only when it differs from the last one sent. Example: after
     * sendPosition(10, 5), a repeated call with (10, 5) returns at once. A call with (11, 5)
     * writes two shorts and moves the cache to 11, 5.
     */
    public final void sendPosition(int x, int y) {
        try {
            // Comparing the differences with zero amounts to an equality test. The call is skipped
            // only when both coordinates match the cache.
            if (x - mapX == 0 && y - mapY == 0) {
                return;
            }
            Message packet = new Message((byte) 1);
            packet.getStream().writeShort(x);
            packet.getStream().writeShort(y);
            // The cache is updated before send. If send throws, the new position is still
            // remembered, and an identical retry will be skipped.
            mapX = x;
            mapY = y;
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same header createPacketTypeB((byte) -126) would, followed by one UTF string.
     * Send and release sit after the catch, so if writeUTF throws, the message is still sent with
     * whatever was written before the failure.
     */
    public final void sendStringByte(String message) {
        Message packet = new Message((byte) -28);
        try {
            packet.getStream().writeByte(-126);
            packet.getStream().writeUTF(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(packet);
        packet.release();
    }

    /**
     * Sub-type -125 of command -28, followed by a name and two single bytes. As in sendStringByte,
     * a failed write is printed and the partly written message is still sent and released.
     */
    public final void sendNamedPair(String name, int value, int value2) {
        Message packet = new Message((byte) -28);
        try {
            packet.getStream().writeByte(-125);
            packet.getStream().writeUTF(name);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(value2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(packet);
        packet.release();
    }

    /**
     * Sub-type -108 of command -28 with one slot byte. From here on most senders share one shape:
     * they build and send inside try, print any exception, and call release in finally. That way
     * release follows both a completed send and a printed failure.
     */
    public final void sendSlot(int slot) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -108);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 42 carrying the slot byte and then the value byte.
     */
    public final void sendItemAction(int slot, int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 42);
            packet.getStream().writeByte(slot);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 94: the four-byte int value first, then the code as a single byte.
     */
    public final void sendIntAction(int value, int code) {
        Message packet = null;
        try {
            packet = new Message((byte) 94);
            packet.getStream().writeInt(value);
            packet.getStream().writeByte(code);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -109 of command -30: one byte, then value2 as a short.
     */
    public final void sendShortAction(int value, int value2) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -109);
            packet.getStream().writeByte(value);
            packet.getStream().writeShort(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -108 of command -30, the reverse layout of sendShortAction: short first, then byte.
     * sendSlot uses the same sub-type number under command -28 with a different body.
     */
    public final void sendShortByte(int value, int value2) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -108);
            packet.getStream().writeShort(value);
            packet.getStream().writeByte(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 15 with a single byte. sendByteF and sendByteG send the same layout under commands
     * 16 and 17.
     */
    public final void sendByteB(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 15);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 117 with one byte. sendByteE builds an identical message.
     */
    public final void sendByteC(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 117);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 108 with one byte argument.
     */
    public final void sendByteD(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 108);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command and body as sendByteC.
     */
    public final void sendByteE(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 117);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 16 with one byte, matching the layout of sendByteB and sendByteG.
     */
    public final void sendByteF(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 16);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 17 with one byte.
     */
    public final void sendByteG(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 17);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends command 11 with the slot, then inspects the local slot table. When that slot holds an
     * item whose type is 24, the selection in GameState is cleared and an empty line is appended
     * to ChatPanel.
     */
    public final void sendUseItem(int slot) {
        Message packet = null;
        try {
            packet = new Message((byte) 11);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
        // This check runs after the finally block, whether or not sending succeeded. A slot
        // outside the bounds of TileLoader's slots array throws here, outside any try, so the
        // exception reaches the caller. A null slot entry skips the block, because the null test
        // comes first.
        if (TileLoader.get().slots[slot] != null && TileLoader.get().slots[slot].item.type == 24) {
            GameState.get().clearSelection();
            ChatPanel.append("");
        }
    }

    /**
     * Resets the input state, then sends command 14 with the action byte. Count is added as an int
     * only when it is above 1. Example: (3, 1) or (3, 0) sends just byte 3, while (3, 5) sends
     * byte 3 followed by int 5.
     */
    public final void sendCountAction(int action, int count) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 14);
            packet.getStream().writeByte(action);
            if (count > 1) {
                packet.getStream().writeInt(count);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Builds the same message as sendCountAction but leaves GameCanvas.inputState untouched. The
     * first parameter fills the byte, and the second, when above 1, fills the int.
     */
    public final void sendTradeCount(int count, int dummy) {
        Message packet = null;
        try {
            packet = new Message((byte) 14);
            packet.getStream().writeByte(count);
            if (dummy > 1) {
                packet.getStream().writeInt(dummy);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 13 with two bytes. Available is added as a short
     * only when it is above 1. Example: (2, 7, 1) gives just two bytes, while (2, 7, 30) adds
     * short 30.
     */
    public final void sendThreeBytesA(int action, int testId, int available) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 13);
            packet.getStream().writeByte(action);
            packet.getStream().writeByte(testId);
            if (available > 1) {
                packet.getStream().writeShort(available);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command-13 layout as sendThreeBytesA, including the optional short when value3 exceeds
     * 1, but without the input-state reset.
     */
    public final void sendTripleAlt(int value, int value2, int value3) {
        Message packet = null;
        try {
            packet = new Message((byte) 13);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(value2);
            if (value3 > 1) {
                packet.getStream().writeShort(value3);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 41 with one short. sendShort40 is the same under command 40.
     */
    public final void sendShort41(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 41);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -77 of command -30 with no further fields, so the body is just the sub-type byte.
     */
    public final void sendFlagC() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -77);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 36 with an empty body. This overload is distinct from sendE(int), which sends
     * command 100 with a byte.
     */
    public final void sendE() {
        Message packet = null;
        try {
            packet = new Message((byte) 36);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 12 with two single bytes in argument order.
     */
    public final void sendByteByteI(int value, int value2) {
        Message packet = null;
        try {
            packet = new Message((byte) 12);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 40 with one short, mirroring sendShort41.
     */
    public final void sendShort40(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 40);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 29 with three single bytes in argument order.
     */
    public final void sendThreeBytes(int v1, int v2, int v3) {
        Message packet = null;
        try {
            packet = new Message((byte) 29);
            packet.getStream().writeByte(v1);
            packet.getStream().writeByte(v2);
            packet.getStream().writeByte(v3);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 34 with the short argument written as a short.
     */
    public final void sendShortC(short value) {
        Message packet = null;
        try {
            packet = new Message((byte) 34);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 92: a short, then a UTF string. sendShortStringByte sends the same two fields plus a
     * trailing byte under the same command.
     */
    public final void sendShortStringB(short value, String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 92);
            packet.getStream().writeShort(value);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -103 of command -30 with one byte. sendIntO2 uses sub-type -103 under command -28
     * with an int instead.
     */
    public final void sendByteK(int b) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -103);
            packet.getStream().writeByte(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -107 of command -30 with nothing after the sub-type byte.
     */
    public final void sendE2() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -107);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -106 of command -30; the body holds only the sub-type byte.
     */
    public final void sendF2() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -106);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -105 of command -30 followed by one int.
     */
    public final void sendIntL(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -105);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -104 of command -30 followed by one int. sendIntLb uses -104 under command -28 with
     * two ints.
     */
    public final void sendIntM(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -104);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 19 with the id of each non-null unit as one byte,
     * in array order. No count is written, so the number of ids equals the number of non-null
     * entries. Example: [id 4, null, id 7] sends bytes 4 and 7. A null array throws on length,
     * which is printed, and nothing is sent.
     */
    public final void sendUnitList(Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 19);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 21: the queue flag, the acting unit's id, then
     * the ids of the non-null targets in order. A null unit throws when its id is read; the catch
     * prints the trace and nothing is sent.
     */
    public final void sendUnitMove(Unit unit, Unit[] targets, boolean queue) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 21);
            packet.getStream().writeBoolean(queue);
            packet.getStream().writeByte(unit.id);
            for (int i = 0; i < targets.length; i++) {
                if (targets[i] != null) {
                    packet.getStream().writeByte(targets[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command-21 body as sendUnitMove with the queue flag fixed to false, and without the
     * input-state reset.
     */
    public final void sendUnitMoveNoFlag(Unit unit, Unit[] targets) {
        Message packet = null;
        try {
            packet = new Message((byte) 21);
            packet.getStream().writeBoolean(false);
            packet.getStream().writeByte(unit.id);
            for (int i = 0; i < targets.length; i++) {
                if (targets[i] != null) {
                    packet.getStream().writeByte(targets[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state and sends command 20 with the non-null unit ids and no count.
     * sendUnitListC sends the same body without the reset.
     */
    public final void sendUnitListB(Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command-20 body as sendUnitListB, but GameCanvas.inputState is left untouched.
     */
    public final void sendUnitListC(Unit[] units) {
        Message packet = null;
        try {
            packet = new Message((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state and sends command 22 with the single unit id as a byte.
     */
    public final void sendUnit(Unit unit) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 22);
            packet.getStream().writeByte(unit.id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 44 carrying one int.
     */
    public final void sendIntN(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 44);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 99 carrying one int.
     */
    public final void sendIntO(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 99);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 106 carrying one int.
     */
    public final void sendIntP(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 106);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 107 with one byte.
     */
    public final void sendByteQ(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 107);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 66 carrying one int.
     */
    public final void sendIntR(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 66);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 56 with an empty body. sendH2 is the same under 57.
     */
    public final void sendG2() {
        Message packet = null;
        try {
            packet = new Message((byte) 56);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 57 with an empty body.
     */
    public final void sendH2() {
        Message packet = null;
        try {
            packet = new Message((byte) 57);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 46 with an empty body.
     */
    public final void sendI() {
        Message packet = null;
        try {
            packet = new Message((byte) 46);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 45: the int value, a count byte, then the ids of the non-null units. Two passes over
     * the array are needed because the count must precede the ids. Both passes apply the same null
     * test, so the count matches the ids that follow. Example: value 9 with [u(3), null, u(5)]
     * writes int 9, byte 2, then bytes 3 and 5.
     */
    public final void sendIntPair(int value, Unit[] units) {
        Message packet = null;
        try {
            packet = new Message((byte) 45);
            packet.getStream().writeInt(value);
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            packet.getStream().writeByte(count);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Chooses a command based on which vectors are non-empty. With both non-empty, mode 1 uses
     * command 4 and mode 2 uses command 73. Either writes the slot count, each slot index, then
     * one int per item, with -1 standing for a null item; the item count is not written. With only
     * slots, command 60 carries the slot indexes; with only items, command 61 carries the item
     * ids. Mode 0 returns before anything is built.
     */
    public final void sendSelection(SyncVector slots, SyncVector items, int mode) {
        Message packet = null;
        if (mode == 0) {
            return;
        }
        // Exceptions in this method are ignored without printing, unlike most senders here.
        try {
            TileLoader tile;
            Slot slot;
            // If both vectors are non-empty and mode is neither 1 nor 2, packet stays null. The
            // first write then throws, and the silent catch ends the call without sending.
            if (slots.size() > 0 && items.size() > 0) {
                if (mode == 1) {
                    packet = new Message((byte) 4);
                } else if (mode == 2) {
                    packet = new Message((byte) 73);
                }
                packet.getStream().writeByte(slots.size());
                for (int i = 0; i < slots.size(); i++) {
                    slot = (Slot) slots.elementAt(i);
                    packet.getStream().writeByte(slot.index);
                }
                for (int i = 0; i < items.size(); i++) {
                    tile = (TileLoader) items.elementAt(i);
                    if (tile != null) {
                        packet.getStream().writeInt(tile.id);
                    } else {
                        packet.getStream().writeInt(-1);
                    }
                }
            } else if (slots.size() > 0) {
                packet = new Message((byte) 60);
                for (int i = 0; i < slots.size(); i++) {
                    slot = (Slot) slots.elementAt(i);
                    packet.getStream().writeByte(slot.index);
                }
            } else if (items.size() > 0) {
                packet = new Message((byte) 61);
                for (int i = 0; i < items.size(); i++) {
                    tile = (TileLoader) items.elementAt(i);
                    // Unlike the combined branch, a null element here is not replaced by -1.
                    // Reading its id throws, and the catch drops the message.
                    packet.getStream().writeInt(tile.id);
                }
            }
            // When both vectors are empty, no branch assigns packet, so the method returns without
            // sending.
            if (packet == null) {
                return;
            }
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
        }
    }

    /**
     * Command -14 with one short.
     */
    public final void sendShortD(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) -14);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -12 with one byte.
     */
    public final void sendByteT(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) -12);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -9 with an empty body. sendK uses -10.
     */
    public final void sendJ() {
        Message packet = null;
        try {
            packet = new Message((byte) -9);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -10 with an empty body.
     */
    public final void sendK() {
        Message packet = null;
        try {
            packet = new Message((byte) -10);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 47 with two single bytes in argument order.
     */
    public final void sendByteByteJ(int value, int value2) {
        Message packet = null;
        try {
            packet = new Message((byte) 47);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -23 carrying one UTF string.
     */
    public final void sendStringC(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) -23);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -78 of command -28 carrying one UTF string.
     */
    public final void sendStringD(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -78);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -122 of command -28 with nothing after the sub-type byte.
     */
    public final void sendL() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -122);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -121 of command -28, body otherwise empty.
     */
    public final void sendM() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -121);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -120 of command -28, body otherwise empty.
     */
    public final void sendN() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -120);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -119 of command -28, body otherwise empty.
     */
    public final void sendO() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -119);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -101 of command -28, body otherwise empty.
     */
    public final void sendP() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -101);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 43 carrying one int.
     */
    public final void sendIntU(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 43);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 59 carrying one UTF string.
     */
    public final void sendStringE(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 59);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 80 carrying one int. sendIntW is the same under 81.
     */
    public final void sendIntV(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 80);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 81 carrying one int.
     */
    public final void sendIntW(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 81);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 65 carrying one int.
     */
    public final void sendIntX(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 65);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 68 carrying one int.
     */
    public final void sendIntY(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 68);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -79 of command -30 followed by one int.
     */
    public final void sendIntZ(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -79);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 79 carrying one UTF string.
     */
    public final void sendStringF(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 79);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -109 of command -28 with one byte. sendShortAction uses -109 under command -30 with
     * a byte and a short.
     */
    public final void sendByteA(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -109);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -93 of command -30 with one byte. sendStringP uses -93 under command -28 with a
     * string.
     */
    public final void sendByteB2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -93);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -87 of command -30 with one byte.
     */
    public final void sendByteC2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -87);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -86 of command -30 with one byte.
     */
    public final void sendByteD2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -86);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 74 carrying TileLoader's selectedSlot rather than an argument, so the byte reflects
     * whatever selection is set at the moment of the call.
     */
    public final void sendQ() {
        Message packet = null;
        try {
            packet = new Message((byte) 74);
            packet.getStream().writeByte(TileLoader.get().selectedSlot);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -88 of command -30 with no further fields. sendByteThree uses -88 under command -28
     * with three bytes.
     */
    public final void sendR() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -88);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -76 of command -30 followed by the flag as a boolean.
     */
    public final void sendFlag(boolean flag) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -76);
            packet.getStream().writeBoolean(flag);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 83 with an empty body.
     */
    public final void sendS() {
        Message packet = null;
        try {
            packet = new Message((byte) 83);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -85 of command -30, body otherwise empty.
     */
    public final void sendT() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -85);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 100 with one byte. This overload is distinct from the no-argument sendE, which sends
     * command 36.
     */
    public final void sendE(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 100);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 25: a count byte equal to the vector size, then each element's id as an int. Unlike
     * sendSelection, a null element is not replaced, so reading its id throws, the catch prints
     * the trace, and nothing is sent.
     */
    public final void sendList(SyncVector index) {
        Message packet = null;
        try {
            packet = new Message((byte) 25);
            packet.getStream().writeByte(index.size());
            for (int i = 0; i < index.size(); i++) {
                TileLoader tile = (TileLoader) index.elementAt(i);
                packet.getStream().writeInt(tile.id);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -84 of command -30, body otherwise empty.
     */
    public final void sendU() {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -84);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -83 of command -30 followed by one UTF string.
     */
    public final void sendStringG(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -83);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 23 carrying one UTF string. sendStringI uses 24.
     */
    public final void sendStringH(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 23);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 24 carrying one UTF string.
     */
    public final void sendStringI(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 24);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 93 with the text followed by a fixed zero byte.
     */
    public final void sendStringJ(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 93);
            packet.getStream().writeUTF(text);
            packet.getStream().writeByte(0);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -20 carrying one UTF string.
     */
    public final void sendStringK(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) -20);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -21 with one string. sendByteStringB uses the same command with a joined string and
     * a trailing flag byte.
     */
    public final void sendStringL(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) -21);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -22 with two UTF strings in argument order.
     */
    public final void sendTwoStrings(String text, String text2) {
        Message packet = null;
        try {
            packet = new Message((byte) -22);
            packet.getStream().writeUTF(text);
            packet.getStream().writeUTF(text2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -19 carrying one UTF string.
     */
    public final void sendStringM(String text) {
        Message packet = null;
        try {
            packet = new Message((byte) -19);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -99 of command -28 with two UTF strings in argument order.
     */
    public final void sendTwoStringsAlt(String text, String text2) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -99);
            packet.getStream().writeUTF(text);
            packet.getStream().writeUTF(text2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -67 of command -30: the text, the blob length as an int, the raw blob bytes, then
     * the flag byte. Example: a three-byte blob writes length 3, the three bytes, then the flag. A
     * null blob throws when its length is read, and nothing is sent.
     */
    public final void sendBlob(String text, byte[] blob, byte flag) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -67);
            packet.getStream().writeUTF(text);
            packet.getStream().writeInt(blob.length);
            packet.getStream().write(blob);
            packet.getStream().writeByte(flag);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -65 of command -30 followed by one UTF string.
     */
    public final void sendStringN(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -65);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -97 of command -28. The int is written before the string, the reverse of the
     * parameter order.
     */
    public final void sendStringInt(String text, int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -97);
            packet.getStream().writeInt(value);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -115 of command -28 followed by one int.
     */
    public final void sendF(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -115);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -113 of command -28, body otherwise empty.
     */
    public final void sendV() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -113);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -112 of command -28, body otherwise empty.
     */
    public final void sendW() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -112);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -111 of command -28, body otherwise empty.
     */
    public final void sendX() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -111);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -114 of command -28, body otherwise empty.
     */
    public final void sendY() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -114);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -63 of command -30 followed by one int.
     */
    public final void sendIntG(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -63);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -61 of command -30 followed by one int.
     */
    public final void sendIntH(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -61);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -62 of command -30 followed by one int. sendD uses -62 under command -28 with no
     * fields.
     */
    public final void sendIntI(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -62);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -60 of command -30 followed by one int.
     */
    public final void sendIntJ(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeC((byte) -60);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -95 of command -28 followed by one UTF string.
     */
    public final void sendStringO(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -95);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -94 of command -28: the string, then the flag as one byte.
     */
    public final void sendStringByteB(String text, int flag) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -94);
            packet.getStream().writeUTF(text);
            packet.getStream().writeByte(flag);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -93 of command -28 followed by one UTF string.
     */
    public final void sendStringP(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -93);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -92 of command -28, body otherwise empty.
     */
    public final void sendZ() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -92);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -90 of command -28 followed by one int.
     */
    public final void sendK2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -90);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -89 of command -28 followed by one int.
     */
    public final void sendL2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -89);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -91 of command -28, body otherwise empty.
     */
    public final void sendA() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -91);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -88 of command -28 with three single bytes in argument order.
     */
    public final void sendByteThree(int value, int value2, int value3) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -88);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(value2);
            packet.getStream().writeByte(value3);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -87 of command -28 followed by one UTF string.
     */
    public final void sendStringQ(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -87);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -70 of command -28 followed by one UTF string.
     */
    public final void sendStringR(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -70);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -68 of command -28, body otherwise empty.
     */
    public final void sendB() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -68);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -69 of command -28, body otherwise empty.
     */
    public final void sendC() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -69);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -62 of command -28, body otherwise empty.
     */
    public final void sendD() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -62);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -85 of command -28: one byte, then one int.
     */
    public final void sendByteIntK(int value, int value2) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -85);
            packet.getStream().writeByte(value);
            packet.getStream().writeInt(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -105 of command -28 followed by one int.
     */
    public final void sendIntM2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -105);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -102 of command -28 followed by one int.
     */
    public final void sendIntN2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -102);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -104 of command -28 with two ints in argument order.
     */
    public final void sendIntLb(int value, int value2) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -104);
            packet.getStream().writeInt(value);
            packet.getStream().writeInt(value2);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -103 of command -28 followed by one int.
     */
    public final void sendIntO2(int value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -103);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -82 of command -28, body otherwise empty.
     */
    public final void sendE3() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -82);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -79 of command -28, body otherwise empty. sendIntZ uses -79 under command -30 with
     * an int.
     */
    public final void sendF3() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -79);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 102: the unit's id as a byte, then the int value. A null unit throws on the id read,
     * and nothing is sent.
     */
    public final void sendUnitInt(Unit unit, int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 102);
            packet.getStream().writeByte(unit.id);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 104 carrying one int.
     */
    public final void sendP2(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 104);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 105 carrying one int.
     */
    public final void sendQ2(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 105);
            packet.getStream().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -72 of command -28, with GameState.playerId read at call time as its only field.
     * sendH does the same under sub-type -60.
     */
    public final void sendG() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -72);
            packet.getStream().writeByte(GameState.playerId);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -61 of command -28: GameState.playerId as a byte, then the text.
     */
    public final void sendStringS(String text) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -61);
            packet.getStream().writeByte(GameState.playerId);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -60 of command -28 carrying GameState.playerId as its only field.
     */
    public final void sendH() {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) -60);
            packet.getStream().writeByte(GameState.playerId);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 110 with at most one id from a unit whose type id
     * is 10 or 11: the first such unit in array order. This is followed by the ids of all units
     * whose type id is 455 or 456. Example: types [455, 10, 11, 456] produce the ids of entries 1,
     * 0 and 3, in that order.
     */
    public final void sendUnitListD(Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 110);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].type.id == 10 || units[i].type.id == 11)) {
                    packet.getStream().writeByte(units[i].id);
                    // The break stops after the first match, so a second unit of type 10 or 11 is
                    // never written. If there is no such unit, the message starts directly with
                    // the second group.
                    break;
                }
            }
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456)) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command-110 body as sendUnitListD without the reset, but both loops stop at index 24
     * whatever the array length. An array shorter than 24 throws ArrayIndexOutOfBoundsException,
     * which is printed, and nothing is sent. Entries past index 23 are ignored.
     */
    public final void sendUnitListE(Unit[] units) {
        Message packet = null;
        try {
            packet = new Message((byte) 110);
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].type.id == 10 || units[i].type.id == 11)) {
                    packet.getStream().writeByte(units[i].id);
                    break;
                }
            }
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456)) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 111 with the acting unit's id and the ids of
     * every unit whose type id is 455, 456 or 457, in array order.
     */
    public final void sendUnitTargets(Unit unit, Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 111);
            packet.getStream().writeByte(unit.id);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456 || units[i].type.id == 457)) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same command-111 body as sendUnitTargets without the reset, scanning only indexes 0 to 23.
     * The array must hold at least 24 entries, otherwise the index exception is printed and
     * nothing is sent.
     */
    public final void sendUnitTargetsC(Unit unit, Unit[] units) {
        Message packet = null;
        try {
            packet = new Message((byte) 111);
            packet.getStream().writeByte(unit.id);
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].type.id == 455 || units[i].type.id == 456 || units[i].type.id == 457)) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then writes command 112 with the acting unit's id and the ids of all
     * units of type 454. The message is sent only if at least 20 such units were found. Example:
     * 19 matches show Strings.MSG_NOT_ENOUGH and send nothing; 20 matches send the unit id
     * followed by 20 ids.
     */
    public final void sendUnitTargetsD(Unit unit, Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 112);
            packet.getStream().writeByte(unit.id);
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && units[i].type.id == 454) {
                    packet.getStream().writeByte(units[i].id);
                    count++;
                }
            }
            if (count < 20) {
                GameCanvas.showMessage(Strings.MSG_NOT_ENOUGH);
                // Returning from inside the try still runs the finally block, so the unsent
                // message is released.
                return;
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 113 with one short.
     */
    public final void sendShortE(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 113);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Joins value and text with one space, so value a and text b send the string "a b", followed
     * by the flag byte, under command -21. Exceptions are ignored without printing.
     */
    public final void sendByteStringB(String value, String text, byte flag) {
        Message packet = null;
        String combined = value + " " + text;
        try {
            packet = new Message((byte) -21);
            packet.getStream().writeUTF(combined);
            packet.getStream().writeByte(flag);
            connection.send(packet);
        } catch (Exception ex) {
        } finally {
            packet.release();
        }
    }

    /**
     * Command 118, as in sendAccountInfo, but with a string first and the short after it.
     */
    public final void sendShortStringC(short value, String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 118);
            packet.getStream().writeUTF(text);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 119. The short parameter is written with writeByte, not writeShort.
     */
    public final void sendShortF(short value) {
        Message packet = null;
        try {
            packet = new Message((byte) 119);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type -123 of command -29 with three strings in argument order. Like sendText, it catches
     * only IOException.
     */
    public final void sendStringTripleC(String text, String text2, String text3) {
        try {
            Message packet = createPacketTypeA((byte) -123);
            packet.getStream().writeUTF(text);
            packet.getStream().writeUTF(text2);
            packet.getStream().writeUTF(text3);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Command 121: the byte, then the string.
     */
    public final void sendByteString(byte value, String text) {
        Message packet = null;
        try {
            packet = new Message((byte) 121);
            packet.getStream().writeByte(value);
            packet.getStream().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-type 122 of command -28: value, then flag, both written with writeByte although flag is
     * a short. sendByteA3 builds this layout with the first byte fixed at 4.
     */
    public final void sendByteShort(byte value, short flag) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) 122);
            packet.getStream().writeByte(value);
            packet.getStream().writeByte(flag);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 92, as in sendShortStringB, with an extra byte after the string.
     */
    public final void sendShortStringByte(short value, String text, byte flag) {
        Message packet = null;
        try {
            packet = new Message((byte) 92);
            packet.getStream().writeShort(value);
            packet.getStream().writeUTF(text);
            packet.getStream().writeByte(flag);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 123 with seven UTF strings in argument order. Send and release are inside the try,
     * so a failed write leaves the message unsent.
     */
    public final void sendSevenStrings(String text, String text2, String text3, String text4, String text5, String text6, String text7) {
        try {
            Message packet = new Message((byte) 123);
            packet.getStream().writeUTF(text);
            packet.getStream().writeUTF(text2);
            packet.getStream().writeUTF(text3);
            packet.getStream().writeUTF(text4);
            packet.getStream().writeUTF(text5);
            packet.getStream().writeUTF(text6);
            packet.getStream().writeUTF(text7);
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Equivalent to sendByteShort((byte) 4, value): sub-type 122 of command -28, the fixed byte 4,
     * then value.
     */
    public final void sendByteA3(byte value) {
        Message packet = null;
        try {
            packet = createPacketTypeB((byte) 122);
            packet.getStream().writeByte(4);
            packet.getStream().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state, then sends command 124 with a body that depends on action. Action 0
     * writes u1, u2 and the non-null unit ids; 1 writes u2 and the unit ids; 2 or 3 write only u2;
     * any other action sends just the action byte. u1 is read only for action 0, and units only
     * for 0 and 1, so they may be null in the other cases.
     */
    public final void sendOrder(byte action, Unit u1, Unit u2, Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 124);
            packet.getStream().writeByte(action);
            if (action == 0) {
                packet.getStream().writeByte(u1.id);
                packet.getStream().writeByte(u2.id);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        packet.getStream().writeByte(units[i].id);
                    }
                }
            } else if (action == 1) {
                packet.getStream().writeByte(u2.id);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        packet.getStream().writeByte(units[i].id);
                    }
                }
            } else if (action == 2 || action == 3) {
                packet.getStream().writeByte(u2.id);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the input state and sends command 126 with the non-null unit ids and no count.
     */
    public final void sendUnitListF(Unit[] units) {
        GameCanvas.inputState.reset();
        Message packet = null;
        try {
            packet = new Message((byte) 126);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getStream().writeByte(units[i].id);
                }
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 125 with a leading byte 1, then the short value. sendShortH uses a leading byte 2
     * under the same command.
     */
    public final void sendShortG(short value) {
        Message packet = null;
        try {
            packet = new Message((byte) 125);
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 125 with a leading byte 2, then value written through writeShort.
     */
    public final void sendShortH(int value) {
        Message packet = null;
        try {
            packet = new Message((byte) 125);
            packet.getStream().writeByte(2);
            packet.getStream().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

	/**
	 * Called from the static initializer; its empty body means class loading does nothing here
	 * beyond Static.regClass.
	 */
	public static void initStatics() {}
	/**
	 * Drops the shared instance so that the next getInstance builds a new one. A caller still
	 * holding the old reference keeps using its connection and its position cache.
	 */
	public static void clears() {
		instance = null;
	}
}
