/*
 * Builds the client's outgoing network messages and sends them through one shared instance, with
 * one small method for each message layout. Each method creates a Packet tagged with a signed
 * command byte. Some do this directly; others use one of three helpers that write a fixed outer
 * command (-29, -28 or -30) and then a sub-command byte. The method then writes its fields in a
 * fixed order, hands the packet to the Connection captured when the instance was built, and closes
 * it. The written byte order is the whole contract with the receiving side, so fields must not be
 * reordered or retyped. Shared state: several methods refresh GameState.itemPanel before sending,
 * sendMove remembers the last position it sent, and clears() drops the instance so the next
 * getInstance() builds a fresh one.
 */
package app.game;

import java.io.IOException;

public final class PacketSender {

    static {
        Static.regClass(27);
        initStatics();
    }

    /**
     * Read from ServerConnection once, when the instance is constructed, and used by every send in
     * this class. A different connection is only picked up after clears() followed by a new
     * getInstance().
     */
    private Connection connection = ServerConnection.getConnection();
    /**
     * Created lazily by getInstance and reset to null by clears.
     */
    private static PacketSender instance = null;
    /**
     * Holds the last coordinates that sendMove actually put into a packet. Both fields start at 0
     * and are used only to skip repeated positions.
     */
    private int lastX = 0;
    private int lastY = 0;

    /**
     * Returns the shared sender, constructing it on the first call or after clears(). The null
     * check and the assignment are not wrapped in any locking.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // Packet of command -29 followed by the given sub-command byte.
    private static Packet createPacket(byte opcode) {
        // Any exception during construction is swallowed and null is returned. The -29
        // sub-commands sent through this helper are -125 (client info), -127 (login), -122
        // (sendText) and -123 (sendThreeStrings).
        try {
            Packet packet = new Packet((byte) -29);
            packet.getOutput().writeByte(opcode);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    // Packet of command -28 followed by the given sub-command byte.
    private static Packet createPacketB(byte opcode) {
        // Same construction and null-on-exception rule as createPacket, but under outer command
        // -28. sendNamedRequest and sendNamedValues build this same -28 header by hand instead of
        // calling the helper.
        try {
            Packet packet = new Packet((byte) -28);
            packet.getOutput().writeByte(opcode);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    // Packet of command -30 followed by the given sub-command byte.
    private static Packet createPacketC(byte opcode) {
        // Same construction and null-on-exception rule under outer command -30, which is used by
        // the largest group of senders further down.
        try {
            Packet packet = new Packet((byte) -30);
            packet.getOutput().writeByte(opcode);
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Describes the device and client under -29/-125. Fields, in order: client type byte, screen
     * type byte, a flag, width and height as ints, two more flags, the microedition.platform
     * system property as a string, a zero byte, a zero int, the language byte, the client code int
     * and the client label string. The receiver reads these by position, so adding or moving a
     * field means changing both ends together. Only IOException is caught here.
     */
    public final void sendClientInfo() {
        try {
            Packet packet = createPacket((byte) -125);
            packet.getOutput().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getOutput().writeByte(GraphicsContext.screenType);
            packet.getOutput().writeBoolean(GameState.clientFlag);
            packet.getOutput().writeInt(GameState.screenWidth);
            packet.getOutput().writeInt(GameState.screenHeight);
            packet.getOutput().writeBoolean(NameInputScreen.inputFlag);
            packet.getOutput().writeBoolean(GameState.deviceFlag);
            packet.getOutput().writeUTF(System.getProperty("microedition.platform"));
            // A zero byte and a zero int fill these two positions on every call, keeping the field
            // layout intact.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeInt(0);
            packet.getOutput().writeByte(Strings.language);
            packet.getOutput().writeInt(GameMidlet.clientCode);
            packet.getOutput().writeUTF(GameMidlet.clientLabel);
            // close sits inside the try, so an IOException while writing skips it. The later
            // senders instead close in a finally block.
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls sendClientInfo first, so the client description is queued before the credentials. The
     * -29/-127 body then carries username, password and server name, two empty strings, the value
     * stored under the key "random", and the login mode byte.
     */
    public final void sendLogin(String username, String password, String serverName) {
        sendClientInfo();
        try {
            Packet packet = createPacket((byte) -127);
            packet.getOutput().writeUTF(username);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(serverName);
            // Two empty strings fill these two positions on every login.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // Read from StringUtil at call time under the key "random" and written exactly as
            // returned.
            packet.getOutput().writeUTF(StringUtil.readValue("random"));
            packet.getOutput().writeByte(GameMidlet.loginMode);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration uses its own top-level command 118 rather than the -29 family, carrying
     * username, password and mail as three strings. sendShortString118 uses the same command byte
     * with a different body. Any exception is caught and printed.
     */
    public final void sendRegister(String username, String password, String mail) {
        try {
            Packet packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(username);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(mail);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single string under -29/-122. Only IOException is caught.
     */
    public final void sendText(String text) {
        try {
            Packet packet = createPacket((byte) -122);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bare command -17 with no body. There is no try block, so anything thrown by
     * Packet, send or close reaches the caller.
     */
    public final void sendHeartbeat() {
        Packet packet = new Packet((byte) -17);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Command 28 with two bytes, in argument order. The catch is empty, so a failure is silent,
     * and close is skipped because it sits inside the try.
     */
    public final void sendTwoBytes(int value1, int value2) {
        Packet packet = new Packet((byte) 28);
        try {
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    /**
     * Sends command 1 with x and y as shorts, but only when the position differs from the last one
     * sent. Example: after (10, 20) has been sent, a call with (10, 20) returns without sending,
     * while (12, 20) sends 12 and 20 and records them. Because lastX and lastY start at 0, a first
     * call with (0, 0) sends nothing.
     */
    public final void sendMove(int x, int y) {
        try {
            int deltaX = x - this.lastX;
            int deltaY = y - this.lastY;
            if (deltaX == 0 && deltaY == 0) {
                return;
            }
            Packet packet = new Packet((byte) 1);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The remembered position is updated before send. If send then throws, a later call
            // with the same coordinates is still suppressed.
            this.lastX = x;
            this.lastY = y;
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds by hand the same header bytes that createPacketB((byte) -126) would write, followed
     * by one string.
     */
    public final void sendNamedRequest(String name) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-126);
            packet.getOutput().writeUTF(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // send and close sit outside the try, so they run even when a write above failed and was
        // only printed. In that case the packet goes out with whatever had been written before the
        // failure.
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Hand-built -28/-125 header, then the name string and two bytes for type and value. send and
     * close come after the catch, as in sendNamedRequest.
     */
    public final void sendNamedValues(String name, int type, int value) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-125);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
        packet.close();
    }

    /**
     * From here on, most senders follow one pattern: packet starts as null, the body is built and
     * sent inside try, exceptions are printed, and finally closes the packet whether or not the
     * send succeeded. This one sends -28/-108 with one byte.
     */
    public final void sendActionId(int actionId) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -108);
            packet.getOutput().writeByte(actionId);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 42 with two bytes, opcode first and then itemId.
     */
    public final void sendItemAction(int opcode, int itemId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 42);
            packet.getOutput().writeByte(opcode);
            packet.getOutput().writeByte(itemId);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 94: the int value followed by the type byte.
     */
    public final void sendIntAndByte(int value, int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeByte(type);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-109 with a byte and then a short. sendShortAndByte uses the neighbouring sub-command
     * -108 with the two fields in the opposite order, so each method's argument order must match
     * its own sub-command.
     */
    public final void sendByteAndShort(int byteVal, int shortVal) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -109);
            packet.getOutput().writeByte(byteVal);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-108: the short first, then the byte.
     */
    public final void sendShortAndByte(int shortVal, int byteVal) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -108);
            packet.getOutput().writeShort(shortVal);
            packet.getOutput().writeByte(byteVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 15 with one byte. sendOpcode16, sendOpcode17, sendOpcode108 and sendOpcode117 have
     * the same shape and differ only in the command byte.
     */
    public final void sendOpcode15(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 15);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 117 with one byte. sendOpcode117Alt writes exactly the same bytes.
     */
    public final void sendOpcode117(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 108 with one byte.
     */
    public final void sendOpcode108(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 108);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the same command and byte as sendOpcode117.
     */
    public final void sendOpcode117Alt(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 16 with one byte.
     */
    public final void sendOpcode16(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 17 with one byte.
     */
    public final void sendOpcode17(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 17);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Sends command 11 with the slot number, then inspects the local player's equipment at that
     * slot. If the slot holds something whose template type is 24, the engine's selection is reset
     * and the chat panel text is cleared. The check runs after the finally block, so it happens
     * even when sending failed. slotId is also used directly as an array index, so it must be
     * within the equipment array's bounds.
     */
    public final void sendOpcode11(int slotId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.getOutput().writeByte(slotId);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
        // The null test comes first, so the template lookup never runs on an empty slot.
        if (Player.getInstance().equipment[slotId] != null && Player.getInstance().equipment[slotId].template.type == 24) {
            GameEngine.getInstance().resetSelection();
            ChatPanel.setText("");
        }
    }

    /**
     * Refreshes the item panel, then sends command 14 with a byte and, only when count is greater
     * than 1, an int count. Example: (5, 1) sends just 5, while (5, 3) sends 5 followed by 3 as an
     * int. Counts of 0 or below are also omitted, so the receiver sees the same body as for a
     * count of 1.
     */
    public final void sendOpcode14Count(int data, int count) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(data);
            if (count > 1) {
                packet.getOutput().writeInt(count);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Same body as sendOpcode14Count, but without refreshing the item panel.
     */
    public final void sendOpcode14Alt(int data, int count) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(data);
            if (count > 1) {
                packet.getOutput().writeInt(count);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel and sends command 13 with two bytes, adding value3 as a short only
     * when it exceeds 1. Example: (2, 7, 1) sends 2 and 7, while (2, 7, 40) sends 2, 7 and then 40
     * as a short.
     */
    public final void sendThreeBytes(int value1, int value2, int value3) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            if (value3 > 1) {
                packet.getOutput().writeShort(value3);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Same body as sendThreeBytes, without the panel refresh.
     */
    public final void sendThreeBytesAlt(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            if (value3 > 1) {
                packet.getOutput().writeShort(value3);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 41 with one short. sendShort40 sends the same body under command 40.
     */
    public final void sendShortOnly41(int shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 41);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-77, with nothing after the sub-command.
     */
    public final void sendOpcodeC77() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -77);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 36 with no body.
     */
    public final void sendOpcode36() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 36);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 12 with two bytes, in argument order.
     */
    public final void sendOpcode12(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 12);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 40 with one short.
     */
    public final void sendShort40(int shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 40);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 29 with three bytes, in argument order.
     */
    public final void sendOpcode29(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            packet.getOutput().writeByte(value3);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 34 with one short. This method takes a short parameter, whereas sendShort40 and
     * sendShortOnly41 take an int.
     */
    public final void sendShort34(short shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 92 with a short and then a string. sendShortStringByte uses the same command and
     * adds a trailing byte.
     */
    public final void sendShortString(short shortVal, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(shortVal);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-103 with one byte.
     */
    public final void sendOpcode103(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -103);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-107 with no body.
     */
    public final void sendOpcode107() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -107);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-106 with no body.
     */
    public final void sendOpcode106() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -106);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-105 with one int. The same sub-command under -28 is sent by sendInt105Alt, and
     * top-level 105 by sendInt105Alt2.
     */
    public final void sendInt105(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -105);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-104 with one int. sendIntPair104 uses -28/-104 with two ints.
     */
    public final void sendInt104(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -104);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel and sends command 19 followed by the index byte of each non-null
     * entry, in array order. No count is written. Example: entries [null, index 3, index 7]
     * produce the bytes 3 and 7. An empty or all-null array sends command 19 with no body.
     */
    public final void sendItemList19(Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 19);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 21: the flag as a boolean, the selected item's index, then the indices of the
     * non-null entries. Refreshes the item panel first. sendItems21 writes the same layout with
     * the flag fixed to false and no refresh. selectedItem must be non-null, because its index is
     * read before the loop.
     */
    public final void sendItemsFlag(Unit selectedItem, Unit[] items, boolean flag) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(selectedItem.index);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 21 with false, the selected index and the non-null indices, without touching the
     * item panel.
     */
    public final void sendItems21(Unit selectedItem, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(false);
            packet.getOutput().writeByte(selectedItem.index);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Same shape as sendItemList19 under command 20, including the panel refresh.
     */
    public final void sendItemList20(Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 20 index list without the panel refresh.
     */
    public final void sendItemList20Alt(Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel and sends command 22 with one item index. item must be non-null.
     */
    public final void sendItem22(Unit item) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 22);
            packet.getOutput().writeByte(item.index);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 44 with one int. Many senders below share this shape and differ only in the command
     * byte.
     */
    public final void sendInt44(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 44);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 99 with one int.
     */
    public final void sendInt99(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 99);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 106 with one int. This is separate from the -30/-106 packet sent by
     * sendOpcode106.
     */
    public final void sendInt106(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 107 with one byte.
     */
    public final void sendByte107(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 107);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 66 with one int.
     */
    public final void sendInt66(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 56 with no body.
     */
    public final void sendOpcode56() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 56);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 57 with no body.
     */
    public final void sendOpcode57() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 57);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 46 with no body.
     */
    public final void sendOpcode46() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 46);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 45: an int, then a count byte, then that many item indices. The first loop counts
     * the non-null entries so that the count matches exactly the bytes the second loop writes.
     * Example: toIndex 9 and entries [index 2, null, index 5] give 9 as an int, then 2, then 2 and
     * 5.
     */
    public final void sendIntAndItems(int toIndex, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 45);
            packet.getOutput().writeInt(toIndex);
            int itemCount = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    itemCount++;
                }
            }
            packet.getOutput().writeByte(itemCount);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Chooses one of four commands depending on which lists are non-empty; type 0 returns at once.
     * With both lists non-empty, type 1 uses command 4 and type 2 uses 73. Body: an item count
     * byte, each slot index, then one int per target, with -1 for a null entry; no target count is
     * written. Items only: command 60 with the slot indices and no count. Targets only: command 61
     * with each target id. Both lists empty: nothing is sent.
     */
    public final void sendObjectLists(SyncVector items, SyncVector targets, int type) {
        Packet packet = null;
        if (type == 0) {
            return;
        }
        try {
            if (items.size() > 0 && targets.size() > 0) {
                if (type == 1) {
                    packet = new Packet((byte) 4);
                } else if (type == 2) {
                    packet = new Packet((byte) 73);
                }
                packet.getOutput().writeByte(items.size());
                for (int i = 0; i < items.size(); i++) {
                    Slot slot = (Slot) items.elementAt(i);
                    packet.getOutput().writeByte(slot.index);
                }
                for (int i = 0; i < targets.size(); i++) {
                    // Entries are cast to Player, so the targets vector may hold only Player
                    // objects or null.
                    Player target = (Player) targets.elementAt(i);
                    if (target != null) {
                        packet.getOutput().writeInt(target.id);
                    } else {
                        packet.getOutput().writeInt(-1);
                    }
                }
            } else if (items.size() > 0) {
                packet = new Packet((byte) 60);
                for (int i = 0; i < items.size(); i++) {
                    Slot slot = (Slot) items.elementAt(i);
                    packet.getOutput().writeByte(slot.index);
                }
            } else if (targets.size() > 0) {
                packet = new Packet((byte) 61);
                for (int i = 0; i < targets.size(); i++) {
                    // This branch has no null check, so a null target ends the whole call in the
                    // empty catch with nothing sent.
                    Player target = (Player) targets.elementAt(i);
                    packet.getOutput().writeInt(target.id);
                }
            }
            // packet is null here only when both lists were empty.
            if (packet == null) {
                return;
            }
            // close is inside the try, so an exception reaches the empty catch without closing the
            // packet.
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    /**
     * Command -14 with one short.
     */
    public final void sendShort14(int shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -14);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -12 with one byte.
     */
    public final void sendByte12(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -12);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -9 with no body.
     */
    public final void sendOpcodeNeg9() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -9);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -10 with no body.
     */
    public final void sendOpcodeNeg10() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -10);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 47 with two bytes, in argument order.
     */
    public final void sendBytePair47(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 47);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -23 with a string. sendStringAlt23 uses the positive command 23.
     */
    public final void sendString23(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -23);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-78 with a string.
     */
    public final void sendString78(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -78);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-122 with no body. sendText uses -122 under the other outer command, -29.
     */
    public final void sendOpcode122() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -122);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-121 with no body.
     */
    public final void sendOpcode121() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -121);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-120 with no body.
     */
    public final void sendOpcode120() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -120);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-119 with no body.
     */
    public final void sendOpcode119() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -119);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-101 with no body.
     */
    public final void sendOpcode101() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -101);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel, writes the selected item's index, then the index of each entry
     * whose template id is 454, counting them as it goes. The packet is sent only when at least 20
     * entries matched; otherwise the Strings.notEnoughItems message is shown. Example: 19 matches
     * show the message, while 20 or more send all the matching indices. In both cases finally
     * closes the packet.
     */
    public final void sendItemsType112(Unit selectedItem, Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 112);
            packet.getOutput().writeByte(selectedItem.index);
            int foodCount = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].template.id == 454) {
                    packet.getOutput().writeByte(items[i].index);
                    foodCount++;
                }
            }
            if (foodCount >= 20) {
                this.connection.send(packet);
                return;
            } else {
                GameState.showMessage(Strings.notEnoughItems);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 110, after refreshing the item panel. The first loop breaks on its first match, so
     * it writes the index of only one entry with template id 10 or 11. The second loop writes
     * every entry with template id 455 or 456. With no 10 or 11 present, the body starts directly
     * with the 455/456 indices.
     */
    public final void sendItemsType110(Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
                    packet.getOutput().writeByte(items[i].index);
                    break;
                }
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Same layout as sendItemsType110 without the refresh, but both loops scan exactly the first
     * 24 entries instead of items.length. Entries past 24 are ignored. An array shorter than 24
     * raises an exception that the catch prints, and nothing is sent.
     */
    public final void sendItemsType110Fixed(Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
                    packet.getOutput().writeByte(items[i].index);
                    break;
                }
            }
            for (int i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel, writes the selected index, then the index of every entry with
     * template id 455, 456 or 457.
     */
    public final void sendItemsType111(Unit selectedItem, Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(selectedItem.index);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Same as sendItemsType111 without the refresh, scanning only the first 24 entries. The array
     * must therefore be at least that long, as in sendItemsType110Fixed.
     */
    public final void sendItemsType111Fixed(Unit selectedItem, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(selectedItem.index);
            for (int i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Refreshes the item panel and sends command 126 with the index of each non-null entry,
     * without a count.
     */
    public final void sendItemsType126(Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 126);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].index);
                }
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 59 with a string.
     */
    public final void sendString59(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 59);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 43 with one int.
     */
    public final void sendInt43(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 43);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 80 with one int.
     */
    public final void sendInt80(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 80);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 81 with one int.
     */
    public final void sendInt81(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 81);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 65 with one int.
     */
    public final void sendInt65(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 68 with one int.
     */
    public final void sendInt68(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-79 with an int. sendOpcode79 sends -79 under -28 with no body.
     */
    public final void sendIntAlt79(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -79);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 79 with a string.
     */
    public final void sendString79(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 79);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-109 with a byte. sendByteAndShort uses -109 under -30 with a byte and a short.
     */
    public final void sendByte109(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -109);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-93 with a byte. sendString93Alt sends -93 under -28 with a string.
     */
    public final void sendByte93(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -93);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-87 with a byte.
     */
    public final void sendByte87(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -87);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-86 with a byte.
     */
    public final void sendByte86(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -86);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-68 with no body.
     */
    public final void sendOpcode68() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -68);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-69 with no body.
     */
    public final void sendOpcode69() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -69);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-62 with no body.
     */
    public final void sendOpcode62() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -62);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-85: the byte first, then the int.
     */
    public final void sendByteInt85(int byteVal, int intVal) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -85);
            packet.getOutput().writeByte(byteVal);
            packet.getOutput().writeInt(intVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-105 with an int. sendInt105 sends the same int under -30/-105.
     */
    public final void sendInt105Alt(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -105);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-102 with one int.
     */
    public final void sendInt102(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -102);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-104 with two ints, in argument order.
     */
    public final void sendIntPair104(int intVal1, int intVal2) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -104);
            packet.getOutput().writeInt(intVal1);
            packet.getOutput().writeInt(intVal2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-103 with one int.
     */
    public final void sendInt103(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -103);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-82 with no body.
     */
    public final void sendOpcode82() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -82);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-79 with no body.
     */
    public final void sendOpcode79() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -79);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 102: the selected item's index, then the int value.
     */
    public final void sendItemAndInt(Unit selectedItem, int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 102);
            packet.getOutput().writeByte(selectedItem.index);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 104 with one int.
     */
    public final void sendInt104Alt(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 104);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 105 with one int.
     */
    public final void sendInt105Alt2(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 105);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-72 with GameEngine.selectedIndex. The value comes from the static field at call time,
     * not from a parameter, so it reflects whatever selection is current then.
     */
    public final void sendLocalByte72() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -72);
            packet.getOutput().writeByte(GameEngine.selectedIndex);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-61: the current GameEngine.selectedIndex byte, then the text.
     */
    public final void sendLocalByteString(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -61);
            packet.getOutput().writeByte(GameEngine.selectedIndex);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-60 with the current GameEngine.selectedIndex.
     */
    public final void sendLocalByte60() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -60);
            packet.getOutput().writeByte(GameEngine.selectedIndex);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 74 with the local player's status byte, read from Player.getInstance() at call time.
     */
    public final void sendMyState() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            packet.getOutput().writeByte(Player.getInstance().status);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-88 with no body.
     */
    public final void sendOpcode88() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -88);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-76 with one boolean.
     */
    public final void sendBool76(boolean flag) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -76);
            packet.getOutput().writeBoolean(flag);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 83 with no body.
     */
    public final void sendOpcode83() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 83);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-85 with no body. sendByteInt85 uses -85 under -28, with a body.
     */
    public final void sendOpcode85() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -85);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 100 with one byte.
     */
    public final void sendByte100(int data) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 100);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 25: a count byte, then each target's id as an int. Every element is cast to Player
     * and its id is read without a null check, so a null entry throws and the catch prints it
     * without sending.
     */
    public final void sendIntList25(SyncVector targets) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            packet.getOutput().writeByte(targets.size());
            for (int i = 0; i < targets.size(); i++) {
                Player target = (Player) targets.elementAt(i);
                packet.getOutput().writeInt(target.id);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-84 with no body.
     */
    public final void sendOpcode84() {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -84);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-83 with a string.
     */
    public final void sendString65(String text) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -83);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 23 with a string.
     */
    public final void sendStringAlt23(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 23);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 24 with a string.
     */
    public final void sendString24(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 24);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 93: the string, then a zero byte on every call.
     */
    public final void sendStringZero93(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 93);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(0);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -20 with a string.
     */
    public final void sendString20(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -20);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -21 with a string. sendStringPairByte uses the same command and adds a trailing
     * byte.
     */
    public final void sendString21(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -22 with two strings, in argument order.
     */
    public final void sendTwoStrings22(String text1, String text2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -22);
            packet.getOutput().writeUTF(text1);
            packet.getOutput().writeUTF(text2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command -19 with a string.
     */
    public final void sendString19(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -19);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-99 with two strings, in argument order.
     */
    public final void sendTwoStringsAlt99(String text1, String text2) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -99);
            packet.getOutput().writeUTF(text1);
            packet.getOutput().writeUTF(text2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-67: the name string, the data length as an int, the raw bytes, then the flag. The
     * length comes before the bytes, so the flag's position follows from it. Example: a 3-byte
     * array gives name, 3, the three bytes, then flag. A null data array throws at data.length and
     * the catch prints it.
     */
    public final void sendBytesPayload(String name, byte[] data, byte flag) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -67);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().writeByte(flag);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-65 with a string.
     */
    public final void sendString93(String text) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -65);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-97: the int is written before the text, the reverse of the parameter order.
     */
    public final void sendStringInt97(String text, int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -97);
            packet.getOutput().writeInt(data);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28 with sub-command 122, then a fixed byte 4, then data. sendByteShort122 called with 4 as
     * its first argument writes the same header and first byte.
     */
    public final void sendByte4(byte data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) 122);
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-115 with one int.
     */
    public final void sendInt115(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -115);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-113 with no body.
     */
    public final void sendOpcode113() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -113);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-112 with no body.
     */
    public final void sendOpcode112() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -112);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-111 with no body.
     */
    public final void sendOpcode111() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -111);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-114 with no body.
     */
    public final void sendOpcode114() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -114);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-63 with one int.
     */
    public final void sendIntAlt63(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -63);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-61 with one int. sendLocalByteString uses -61 under -28.
     */
    public final void sendIntAlt61(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -61);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-62 with one int.
     */
    public final void sendIntAlt62(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -62);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -30/-60 with one int. sendLocalByte60 uses -60 under -28.
     */
    public final void sendIntAlt60(int data) {
        Packet packet = null;
        try {
            packet = createPacketC((byte) -60);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-95 with a string.
     */
    public final void sendString95(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -95);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-94: the string, then the byte.
     */
    public final void sendStringByte94(String text, int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -94);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-93 with a string.
     */
    public final void sendString93Alt(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -93);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-92 with no body.
     */
    public final void sendOpcode92() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -92);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-90 with one int.
     */
    public final void sendInt90(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -90);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-89 with one int.
     */
    public final void sendInt89(int data) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -89);
            packet.getOutput().writeInt(data);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-91 with no body.
     */
    public final void sendOpcode91Alt() {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -91);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-88 with three bytes, in argument order. sendOpcode88 sends -88 under -30 with no body.
     */
    public final void sendThreeByteAlt88(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -88);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            packet.getOutput().writeByte(value3);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-87 with a string.
     */
    public final void sendString87(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -87);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/-70 with a string.
     */
    public final void sendString70(String text) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) -70);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 113 with one short.
     */
    public final void sendShort113(int shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 113);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Joins the two strings with a single space and sends the result as one string under command
     * -21, followed by flag. Example: "ab" and "cd" become "ab cd". The catch is empty, so
     * failures are silent, but finally still closes the packet.
     */
    public final void sendStringPairByte(String text1, String text2, byte flag) {
        Packet packet = null;
        String combinedText = text1 + " " + text2;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(combinedText);
            packet.getOutput().writeByte(flag);
            this.connection.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Command 118 with the string first and the short after it. This is the reverse of the
     * parameter order and of sendShortString's layout. sendRegister also uses command 118.
     */
    public final void sendShortString118(short shortVal, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 119. The short argument goes through writeByte, the same call used for byte fields
     * elsewhere in this class.
     */
    public final void sendShort119(short shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            packet.getOutput().writeByte(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -29/-123 with three strings, in argument order. Only IOException is caught, and close is
     * inside the try.
     */
    public final void sendThreeStrings(String text1, String text2, String text3) {
        try {
            Packet packet = createPacket((byte) -123);
            packet.getOutput().writeUTF(text1);
            packet.getOutput().writeUTF(text2);
            packet.getOutput().writeUTF(text3);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 121: the byte, then the string.
     */
    public final void sendByteString121(byte data, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 121);
            packet.getOutput().writeByte(data);
            packet.getOutput().writeUTF(text);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * -28/122 header, then data, then shortVal passed through writeByte. sendByte4 writes the same
     * header with 4 in the first position.
     */
    public final void sendByteShort122(byte data, short shortVal) {
        Packet packet = null;
        try {
            packet = createPacketB((byte) 122);
            packet.getOutput().writeByte(data);
            packet.getOutput().writeByte(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 92: the short, the string, then the flag byte.
     */
    public final void sendShortStringByte(short shortVal, String text, byte flag) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(shortVal);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Top-level command 123 with seven strings, in argument order. close runs only when every
     * write and the send succeed.
     */
    public final void sendSevenStrings(String t1, String t2, String t3, String t4, String t5, String t6, String t7) {
        try {
            Packet packet = new Packet((byte) 123);
            packet.getOutput().writeUTF(t1);
            packet.getOutput().writeUTF(t2);
            packet.getOutput().writeUTF(t3);
            packet.getOutput().writeUTF(t4);
            packet.getOutput().writeUTF(t5);
            packet.getOutput().writeUTF(t6);
            packet.getOutput().writeUTF(t7);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the item panel and sends command 124 with moveMode first; the rest depends on the
     * mode. Mode 0: moveItem index, clickedItem index, then the indices of the non-null entries.
     * Mode 1: clickedItem index, then the non-null indices. Modes 2 and 3: only the clickedItem
     * index. Any other mode sends just the mode byte. Arguments a mode does not read may be null;
     * moveItem, for example, is dereferenced only in mode 0.
     */
    public final void sendMoveItems(byte moveMode, Unit moveItem, Unit clickedItem, Unit[] items) {
        GameState.itemPanel.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.getOutput().writeByte(moveMode);
            if (moveMode == 0) {
                packet.getOutput().writeByte(moveItem.index);
                packet.getOutput().writeByte(clickedItem.index);
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        packet.getOutput().writeByte(items[i].index);
                    }
                }
            } else if (moveMode == 1) {
                packet.getOutput().writeByte(clickedItem.index);
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        packet.getOutput().writeByte(items[i].index);
                    }
                }
            } else if (moveMode == 2 || moveMode == 3) {
                packet.getOutput().writeByte(clickedItem.index);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 125 with a fixed leading byte 1, then the short. sendShortType125Alt differs only in
     * that leading byte, which it sets to 2.
     */
    public final void sendShortType125(short shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Command 125 with leading byte 2, then the value written as a short.
     */
    public final void sendShortType125Alt(int shortVal) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(2);
            packet.getOutput().writeShort(shortVal);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Empty; it is called once, from the static initializer.
     */
    public static void initStatics() {
    }

    /**
     * Drops the shared instance. The next getInstance builds a new sender that reads the
     * connection from ServerConnection again and starts sendMove's remembered position at 0, 0.
     */
    public static void clears() {
        instance = null;
    }
}
