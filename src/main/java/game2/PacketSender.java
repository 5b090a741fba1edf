/*
 * Turns client requests into Packet objects and sends them over one Connection held by a lazily
 * created shared instance. A typical send method creates a packet with a command byte, or gets one
 * from a private helper that also writes a sub-command byte. It then writes its arguments in a
 * fixed order through getOutput, hands the packet to connection.send and closes it, usually in a
 * finally block. Most methods print caught exceptions rather than pass them on. Some methods also
 * touch game state: several reset GameState.uiState first, sendPosition skips repeats of the last
 * sent coordinates, and sendUnequip may refresh the player after sending.
 */
package game2;

import java.io.IOException;

public final class PacketSender {
    /**
     * Created along with each instance, so every instance built by getInstance owns its own
     * connection from ConnectionFactory.
     */
    private Connection connection = ConnectionFactory.create();
    /**
     * Shared instance; null until the first getInstance call and null again after clears().
     */
    private static PacketSender instance;
    /**
     * Coordinates of the last position packet sent by sendPosition; both start at 0, so a first
     * call of sendPosition(0, 0) sends nothing.
     */
    private int lastX, lastY;

    static {
        // Runs once when the class is initialized, before any instance exists: it registers with
        // Static using 27, then calls initStatics.
        Static.regClass(27);
        initStatics();
    }

    /**
     * Builds the shared instance on first use, which also creates its connection through the field
     * initializer; later calls return the same object until clears() resets the field.
     */
    public static PacketSender getInstance() {
        if (instance == null) instance = new PacketSender();
        return instance;
    }

    // Builds a packet of command -29 carrying the given sub-command byte.
    private static Packet getPacket2A(byte subType) {
        // Any exception while creating the packet or writing the sub-command is swallowed and
        // execution falls through to return null, so callers get either a packet whose first
        // payload byte is subType or null.
        try {
            Packet packet = new Packet((byte) -29);
            packet.getOutput().writeByte(subType);
            return packet;
        } catch (Exception e) {
        }
        return null;
    }

    // Builds a packet of command -28 carrying the given sub-command byte.
    private static Packet getPacket2B(byte subType) {
        // Failures here are absorbed the same way, leaving null as the result instead of a thrown
        // exception.
        try {
            Packet packet = new Packet((byte) -28);
            packet.getOutput().writeByte(subType);
            return packet;
        } catch (Exception e) {
        }
        return null;
    }

    // Builds a packet of command -30 carrying the given sub-command byte.
    private static Packet getPacket2C(byte subType) {
        // As with the other two helpers, a failure leads to the null return below rather than an
        // exception.
        try {
            Packet packet = new Packet((byte) -30);
            packet.getOutput().writeByte(subType);
            return packet;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reports client and device details as a -29 packet with sub-command -125. The fields go out
     * in this order: client type, config version, fullscreen flag, screen width and height as
     * ints, cache flag, low-quality flag, platform string, a literal 0 byte and 0 int, platform
     * code, client code and client tag. Reordering or removing any write shifts every later field
     * in the payload.
     */
    public final void sendClientInfo() {
        try {
            Packet packet = getPacket2A((byte) -125);
            packet.getOutput().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getOutput().writeByte(ClientConfig.configVersion);
            packet.getOutput().writeBoolean(game2.GameState.fullscreen);
            packet.getOutput().writeInt(game2.GameState.screenWidth);
            packet.getOutput().writeInt(game2.GameState.screenHeight);
            packet.getOutput().writeBoolean(ClientFlags.useCache);
            packet.getOutput().writeBoolean(game2.GameState.lowQuality);
            // On Java ME this system property names the device platform; its value is written as a
            // string at this position.
            packet.getOutput().writeUTF(System.getProperty("microedition.platform"));
            // These literal zeros take a byte and then an int between the platform string and the
            // platform code; dropping them would move the platform code and everything after it.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeInt(0);
            packet.getOutput().writeByte(ClientConstants.platformCode);
            packet.getOutput().writeInt(GameMidlet.CLIENT_CODE);
            packet.getOutput().writeUTF(GameMidlet.CLIENT_TAG);
            // An IOException from any write above skips the send, so no partial client-info packet
            // goes out; the exception is printed and not rethrown.
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends client info first and then the login packet, so the two reach the connection in that
     * order on every call. The login payload is a -29 packet with sub-command -127 holding the
     * three strings in argument order, two empty strings, a string from StringUtil.encode and the
     * LOGIN_MODE byte.
     */
    public final void sendLogin(String string, String string2, String string3) {
        // Called before the try block, so the client-info packet is already sent even if building
        // the login packet then fails.
        this.sendClientInfo();
        try {
            Packet packet = getPacket2A((byte) -127);
            packet.getOutput().writeUTF(string);
            packet.getOutput().writeUTF(string2);
            packet.getOutput().writeUTF(string3);
            // The two empty strings keep their own places in the payload, between the third
            // argument and the encoded string.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The constant goes through StringUtil.encode before it is written; the raw text
            // itself is not what is sent.
            packet.getOutput().writeUTF(StringUtil.encode("random"));
            packet.getOutput().writeByte(GameMidlet.LOGIN_MODE);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the three strings in argument order under command 118, with no sub-command byte;
     * sendShortStringB uses the same command byte with a string followed by a short.
     */
    public final void sendAccount(String string, String string2, String string3) {
        try {
            Packet packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(string);
            packet.getOutput().writeUTF(string2);
            packet.getOutput().writeUTF(string3);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one string as a -29 packet with sub-command -122; a write failure is printed and
     * nothing is sent.
     */
    public final void sendText(String string) {
        try {
            Packet packet = getPacket2A((byte) -122);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a bare -17 command with no payload. There is no try block, so any runtime exception
     * from Packet or send reaches the caller.
     */
    public final void sendKeepAlive() {
        Packet packet = new Packet((byte) -17);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Writes two bytes under command 28. Unlike most senders, failures are swallowed without
     * printing, and because close sits inside the try it runs only when send returns normally.
     */
    public final void sendAction(int first, int second) {
        Packet packet = new Packet((byte) 28);
        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.connection.send(packet);
            packet.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends the position as two shorts under command 1, but only when it differs from the last one
     * sent. Example: after (10, 5) has been sent, a call with (10, 5) gives dx = dy = 0 and
     * returns at once, while (12, 5) gives dx = 2, so the packet goes out and lastX becomes 12.
     */
    public final void sendPosition(int x, int y) {
        try {
            // Only whether each delta is zero matters; the size of the deltas is not used anywhere
            // else.
            int dx = x - this.lastX;
            int dy = y - this.lastY;
            if (dx == 0 && dy == 0) {
                return;
            }
            Packet packet = new Packet((byte) 1);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The stored coordinates change before send is called, so a send that throws still
            // counts as sent for the next comparison.
            this.lastX = x;
            this.lastY = y;
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the -28 packet directly and writes sub-command -126 itself, then the name. send and
     * close sit outside the try, so they still run when a write throws, carrying whatever bytes
     * were written before the failure.
     */
    public final void sendNamedCommand(String name) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-126);
            packet.getOutput().writeUTF(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Same shape as sendNamedCommand, with sub-command -125 and two bytes after the name; here too
     * the send runs even after a failed write.
     */
    public final void sendNamedPair(String name, int b1, int b2) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-125);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Sends a slot index as a -28 packet with sub-command -108. The finally block closes the
     * packet whether send returned or threw.
     */
    public final void sendUseItem(int index) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -108);
            packet.getOutput().writeByte(index);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Writes slotA before slotB under command 42; swapping the arguments swaps the byte order in
     * the payload.
     */
    public final void sendSlotSwap(int slotA, int slotB) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 42);
            packet.getOutput().writeByte(slotA);
            packet.getOutput().writeByte(slotB);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the target id as an int, then the slot as a byte, under command 94.
     */
    public final void sendSlotDrop(int targetId, int slot) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.getOutput().writeInt(targetId);
            packet.getOutput().writeByte(slot);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the index as a byte and the quantity as a short after sub-command -109 of a -30
     * packet; sendSell uses sub-command -108 with the widths the other way round.
     */
    public final void sendBuy(int index, int quantity) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -109);
            packet.getOutput().writeByte(index);
            packet.getOutput().writeShort(quantity);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Writes id as a short and amount as a byte, the reverse of sendBuy's widths, after
     * sub-command -108 of a -30 packet.
     */
    public final void sendSell(int id, int amount) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -108);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeByte(amount);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Sends one byte under command 15.
     */
    public final void sendClose(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 15);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends one byte under command 117; sendCancel builds the identical packet.
     */
    public final void sendSelect(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Sends one byte under command 108.
     */
    public final void sendTarget(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 108);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Builds the same command 117 one-byte packet as sendSelect, so the two produce identical
     * bytes on the wire.
     */
    public final void sendCancel(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Sends one byte under command 16; sendDecline uses command 17 with the same layout.
     */
    public final void sendConfirm(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under command 17, mirroring the layout of sendConfirm.
     */
    public final void sendDecline(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 17);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends the slot under command 11, then checks local state: if that entry of GameState2's slot
     * array holds an item of type 24, it refreshes Player and adds an empty chat message. The
     * check runs after close, reads the array before any server reply and sits outside the try, so
     * a slot outside the array's bounds throws to the caller after the packet was already sent.
     */
    public final void sendUnequip(int slot) {

        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.getOutput().writeByte(slot);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
        // The null test comes first so that .item is read only for an occupied slot.
        if (GameState2.getInstance().slots[slot] != null && GameState2.getInstance().slots[slot].item.type == 24) {
            Player.getInstance().refresh();
            ChatPanel.addMessage("");
        }

    }

    /**
     * Resets uiState, then sends the slot under command 14 and adds the quantity only when it is
     * above 1. Example: qty 0 or 1 sends just the slot byte, while qty 5 sends the slot byte
     * followed by the int 5. sendDropStack builds the same packet without the reset.
     */
    public final void sendUseStack(int slot, int qty) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(slot);
            if (qty > 1) {
                packet.getOutput().writeInt(qty);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Builds the same packet as sendUseStack; only the uiState reset is left out.
     */
    public final void sendDropStack(int slot, int qty) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(slot);
            if (qty > 1) {
                packet.getOutput().writeInt(qty);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Resets uiState, then sends two bytes under command 13 and adds the quantity as a short only
     * when it exceeds 1. Example: (3, 7, 1) sends 3 and 7, while (3, 7, 10) sends 3, 7 and 10.
     */
    public final void sendCraft(int b0, int b1, int qty) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            if (qty > 1) {
                packet.getOutput().writeShort(qty);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Same command 13 payload as sendCraft, but uiState is left as it is.
     */
    public final void sendCraftAlt(int b0, int b1, int qty) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            if (qty > 1) {
                packet.getOutput().writeShort(qty);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends the value as a short under command 41.
     */
    public final void sendRequestList(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 41);
            packet.getOutput().writeShort(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends a -30 packet whose only payload is sub-command -77.
     */
    public final void sendQuickAction() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -77);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends a bare command 36 with no payload.
     */
    public final void sendRequestInfo() {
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
     * Two bytes in argument order under command 12.
     */
    public final void sendPair(int b0, int b1) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 12);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One short under command 40; sendRequestList uses command 41 with the same layout.
     */
    public final void sendRequestShort(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 40);
            packet.getOutput().writeShort(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Three bytes in argument order under command 29.
     */
    public final void sendTriple(int b0, int b1, int b2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One short under command 34.
     */
    public final void sendShortCode(short code) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.getOutput().writeShort(code);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the short before the string under command 92; sendShortStringByte uses the same
     * command and adds a trailing byte.
     */
    public final void sendShortText(short code, String param) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(code);
            packet.getOutput().writeUTF(param);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * A -30 packet with sub-command -103, followed by one byte.
     */
    public final void sendRequestC(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -103);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -107 of a -30 packet with nothing after it; sendRequestE uses -106 the same way.
     */
    public final void sendRequestD() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -107);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestE() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -106);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -105 of a -30 packet followed by an int; sendIntF uses -104 with the same
     * layout.
     */
    public final void sendIntE(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -105);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntF(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -104);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Resets uiState, then writes the index of each non-null unit under command 19, in array
     * order. No count comes before the indices, and null entries leave no gap. Example: [a, null,
     * b] writes a.index then b.index; an empty or all-null array sends the bare command.
     */
    public final void sendItemList(Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 19);
            // Because nulls are skipped, the payload holds only occupied entries and their
            // original array positions are not recorded.
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Resets uiState, then writes the flag, the main unit's index and the indices of the non-null
     * units in items, under command 21. item must be non-null, while null entries in items are
     * skipped.
     */
    public final void sendItemMove(Unit item, Unit[] items, boolean flag) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(item.index);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Same as sendItemMove with the flag fixed to false and no uiState reset.
     */
    public final void sendItemMoveNoFlag(Unit item, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(false);
            packet.getOutput().writeByte(item.index);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Like sendItemList, but under command 20.
     */
    public final void sendItemListB(Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Same command 20 payload as sendItemListB, without the uiState reset.
     */
    public final void sendItemListC(Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Resets uiState, then sends the unit's index as one byte under command 22.
     */
    public final void sendItemFlag(Unit item) {
        game2.GameState.uiState.reset();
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
     * One int under command 44.
     */
    public final void sendIntG(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 44);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 99.
     */
    public final void sendIntH(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 99);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 106; sendByteA follows with command 107 and a byte.
     */
    public final void sendIntI(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One byte under command 107.
     */
    public final void sendByteA(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 107);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 66.
     */
    public final void sendIntJ(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Bare command 56 with no payload; sendRequestG sends 57 the same way.
     */
    public final void sendRequestF() {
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

    public final void sendRequestG() {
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
     * Bare command 46 with no payload.
     */
    public final void sendRequestH() {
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
     * Writes the target id, then a count byte, then the indices of the non-null units, under
     * command 45. The first loop counts the non-null entries so that the count byte matches the
     * number of indices the second loop writes. Example: [a, null, b, null] writes count 2
     * followed by a.index and b.index.
     */
    public final void sendCountedItems(int targetId, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 45);
            packet.getOutput().writeInt(targetId);
            int count = 0;
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    ++count;
                }
            }
            packet.getOutput().writeByte(count);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Picks the command from which lists are non-empty; type 0 sends nothing. With both lists
     * non-empty, type 1 uses command 4 and type 2 uses command 73: a slot count byte, each slot
     * index, then one int per player entry, with -1 for a null entry and no player count. Only
     * slots gives command 60 with indices and no count. Only players gives command 61 with ids.
     * With both lists empty the packet stays null and the method returns.
     */
    public final void sendEntityLists(SyncVector slotEntities, SyncVector playerEntities, int type) {
        Packet packet = null;
        if (type != 0) {
            try {
                if (slotEntities.size() > 0 && playerEntities.size() > 0) {
                    if (type == 1) {
                        packet = new Packet((byte) 4);
                    } else if (type == 2) {
                        packet = new Packet((byte) 73);
                    }
                    // For a type other than 1 or 2 the packet is still null at this point, so this
                    // write throws; the empty catch absorbs it and nothing is sent.
                    packet.getOutput().writeByte(slotEntities.size());
                    for (int i = 0; i < slotEntities.size(); ++i) {
                        Slot slot = (Slot) slotEntities.elementAt(i);
                        packet.getOutput().writeByte(slot.index);
                    }
                    // No player count is written, so the number of ints after the slot indices
                    // depends only on the size of the player list.
                    for (int i = 0; i < playerEntities.size(); ++i) {
                        GameState2 player = (GameState2) playerEntities.elementAt(i);
                        if (player != null) {
                            packet.getOutput().writeInt(player.id);
                            continue;
                        }
                        // A null player still takes an int in the payload, written as -1, so
                        // positions in the player list are kept.
                        packet.getOutput().writeInt(-1);
                    }
                } else if (slotEntities.size() > 0) {
                    packet = new Packet((byte) 60);
                    for (int i = 0; i < slotEntities.size(); ++i) {
                        Slot slot = (Slot) slotEntities.elementAt(i);
                        packet.getOutput().writeByte(slot.index);
                    }
                } else if (playerEntities.size() > 0) {
                    packet = new Packet((byte) 61);
                    for (int i = 0; i < playerEntities.size(); ++i) {
                        // Elements are not checked for null here; a null element throws and the
                        // empty catch drops the whole packet.
                        GameState2 player = (GameState2) playerEntities.elementAt(i);
                        packet.getOutput().writeInt(player.id);
                    }
                }
                // The packet is still null here when both lists are empty.
                if (packet == null) {
                    return;
                }
                this.connection.send(packet);
                packet.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * One short under command -14.
     */
    public final void sendShortI(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -14);
            packet.getOutput().writeShort(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One byte under command -12.
     */
    public final void sendByteB(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -12);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Bare command -9 with no payload; sendRequestJ sends -10 the same way.
     */
    public final void sendRequestI() {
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

    public final void sendRequestJ() {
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
     * Two bytes in argument order under command 47.
     */
    public final void sendByteByte(int b0, int b1) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 47);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command -23.
     */
    public final void sendStringA(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -23);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * One string after sub-command -78 of a -28 packet.
     */
    public final void sendStringB(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -78);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Sub-command -122 of a -28 packet with no further payload; sendRequestL, M and N use -121,
     * -120 and -119, and sendRequestO uses -101.
     */
    public final void sendRequestK() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -122);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    public final void sendRequestL() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -121);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    public final void sendRequestM() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -120);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    public final void sendRequestN() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -119);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    public final void sendRequestO() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -101);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * One int under command 43.
     */
    public final void sendIntK(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 43);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command 59.
     */
    public final void sendStringC(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 59);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 80; sendIntM uses 81 with the same layout.
     */
    public final void sendIntL(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 80);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntM(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 81);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 65; sendIntO uses 68 with the same layout.
     */
    public final void sendIntN(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntO(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -79 of a -30 packet followed by an int.
     */
    public final void sendIntP(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -79);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command 79.
     */
    public final void sendStringD(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 79);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -109 of a -28 packet followed by one byte.
     */
    public final void sendByteC(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -109);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -93 of a -30 packet followed by one byte; sendByteE and sendByteF use -87 and
     * -86.
     */
    public final void sendByteD(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -93);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendByteE(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -87);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendByteF(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -86);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Takes no argument and writes GameState2's tabIndex as one byte under command 74, so the
     * value sent is whatever tab index is current at call time.
     */
    public final void sendItemCount() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            packet.getOutput().writeByte(GameState2.getInstance().tabIndex);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -88 of a -30 packet with no further payload.
     */
    public final void sendRequestP() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -88);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -76 of a -30 packet followed by the boolean.
     */
    public final void sendFlag(boolean flag) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -76);
            packet.getOutput().writeBoolean(flag);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Bare command 83 with no payload.
     */
    public final void sendRequestQ() {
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
     * Sub-command -85 of a -30 packet with nothing after it.
     */
    public final void sendRequestR() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -85);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One byte under command 100.
     */
    public final void sendByteG(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 100);
            packet.getOutput().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the entity count as a byte, then each element's id as an int, under command 25. Each
     * element is cast to GameState2 and dereferenced, so a null or differently typed element
     * throws; the exception is printed and nothing is sent.
     */
    public final void sendEntityList(SyncVector entities) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            packet.getOutput().writeByte(entities.size());
            for (int i = 0; i < entities.size(); ++i) {
                GameState2 player = (GameState2) entities.elementAt(i);
                packet.getOutput().writeInt(player.id);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -84 of a -30 packet with no payload after it.
     */
    public final void sendRequestS() {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -84);

            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -83 of a -30 packet followed by the string.
     */
    public final void sendStringE(String string) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -83);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command 23; sendStringG uses 24 with the same layout.
     */
    public final void sendStringF(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 23);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendStringG(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 24);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the string and then a literal 0 byte under command 93.
     */
    public final void sendStringH(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 93);
            packet.getOutput().writeUTF(string);
            packet.getOutput().writeByte(0);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command -20.
     */
    public final void sendStringI(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -20);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command -21; sendMessage uses the same command and adds a type byte after
     * the string.
     */
    public final void sendStringJ(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Two strings in argument order under command -22.
     */
    public final void sendPairStrings(String string1, String string2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -22);
            packet.getOutput().writeUTF(string1);
            packet.getOutput().writeUTF(string2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One string under command -19.
     */
    public final void sendStringK(String string) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -19);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Two strings in argument order after sub-command -99 of a -28 packet.
     */
    public final void sendStringPair(String string1, String string2) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -99);
            packet.getOutput().writeUTF(string1);
            packet.getOutput().writeUTF(string2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the string, the array length as an int, the raw bytes and the type byte, after
     * sub-command -67 of a -30 packet. The length prefix marks where the raw bytes end and the
     * type byte begins. Example: a 3-byte array goes out as the string, the int 3, the three
     * bytes, then type.
     */
    public final void sendBytes(String string, byte[] array, byte type) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -67);
            packet.getOutput().writeUTF(string);
            packet.getOutput().writeInt(array.length);
            packet.getOutput().write(array);
            packet.getOutput().writeByte(type);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -65 of a -30 packet followed by the string.
     */
    public final void sendStringL(String string) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -65);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes value before string, the reverse of the parameter order, after sub-command -97 of a
     * -28 packet.
     */
    public final void sendStringInt(String string, int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -97);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -115 of a -28 packet followed by an int.
     */
    public final void sendIntQ(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -115);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -113 of a -28 packet with no payload; sendRequestU, V and W use -112, -111 and
     * -114.
     */
    public final void sendRequestT() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -113);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestU() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -112);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestV() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -111);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestW() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -114);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -63 of a -30 packet followed by an int; sendIntS, T and U use -61, -62 and -60.
     */
    public final void sendIntR(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -63);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntS(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -61);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntT(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -62);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntU(int value) {
        Packet packet = null;
        try {
            packet = getPacket2C((byte) -60);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -95 of a -28 packet followed by the string.
     */
    public final void sendStringM(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -95);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * The string, then one byte, after sub-command -94 of a -28 packet.
     */
    public final void sendStringByte(String string, int b) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -94);
            packet.getOutput().writeUTF(string);
            packet.getOutput().writeByte(b);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -93 of a -28 packet followed by the string; the same sub-command number under a
     * -30 packet belongs to sendByteD.
     */
    public final void sendStringN(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -93);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -92 of a -28 packet with nothing after it; sendRequestY uses -91.
     */
    public final void sendRequestX() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -92);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -90 of a -28 packet followed by an int; sendIntW uses -89.
     */
    public final void sendIntV(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -90);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntW(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -89);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestY() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -91);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Three bytes in argument order after sub-command -88 of a -28 packet.
     */
    public final void sendTripleB(int b0, int b1, int b2) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -88);
            packet.getOutput().writeByte(b0);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -87 of a -28 packet followed by the string; sendStringP uses -70 the same way.
     */
    public final void sendStringO(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -87);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendStringP(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -70);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -68 of a -28 packet with no payload; sendRequestAA uses -69 and sendRequestAB
     * uses -62.
     */
    public final void sendRequestZ() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -68);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestAA() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -69);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestAB() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -62);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Whatever the name suggests, value goes out as a byte and second as an int, after sub-command
     * -85 of a -28 packet.
     */
    public final void sendIntByte(int value, int second) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -85);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeInt(second);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -105 of a -28 packet followed by an int; sendIntY and sendIntZ use -102 and
     * -103.
     */
    public final void sendIntX(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -105);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntY(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -102);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Two ints in argument order after sub-command -104 of a -28 packet.
     */
    public final void sendIntPair(int value, int second) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -104);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeInt(second);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntZ(int value) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -103);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sub-command -82 of a -28 packet with no payload; sendRequestAD uses -79.
     */
    public final void sendRequestAC() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -82);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendRequestAD() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -79);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * The unit's index as a byte, then the int, under command 102.
     */
    public final void sendItemIndex(Unit item, int bonus) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 102);
            packet.getOutput().writeByte(item.index);
            packet.getOutput().writeInt(bonus);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One int under command 104; sendIntAB uses 105 with the same layout.
     */
    public final void sendIntAA(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 104);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendIntAB(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 105);
            packet.getOutput().writeInt(value);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Sends Player.playerId as one byte after sub-command -72 of a -28 packet, so the id is read
     * at call time rather than passed in.
     */
    public final void sendRequestAE() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -72);
            packet.getOutput().writeByte(Player.playerId);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Player.playerId as a byte, then the string, after sub-command -61 of a -28 packet.
     */
    public final void sendStringQ(String string) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -61);
            packet.getOutput().writeByte(Player.playerId);
            packet.getOutput().writeUTF(string);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Player.playerId as a byte after sub-command -60 of a -28 packet.
     */
    public final void sendRequestAF() {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) -60);
            packet.getOutput().writeByte(Player.playerId);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Resets uiState, then under command 110 writes at most one index from the first loop and any
     * number from the second. The first loop stops at the first non-null unit whose item id is 10
     * or 11, and the second writes each unit whose item id is 455 or 456. Example: ids [455, 11,
     * 10, 456] send the index of the id-11 unit, then the indices of the 455 and 456 units.
     */
    public final void sendItemListD(Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null && (items[itemIndex].item.id == 10 || items[itemIndex].item.id == 11)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
                    // The break limits this part of the payload to one index; with no match it
                    // adds nothing.
                    break;
                }
            }
            // This loop has no break, so each matching unit is written, and it runs whether or not
            // the first loop found anything.
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null && (items[itemIndex].item.id == 455 || items[itemIndex].item.id == 456)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Same payload as sendItemListD without the uiState reset, scanning a fixed 24 entries instead
     * of items.length. An array shorter than 24 throws once the index passes its end; the
     * exception is printed and nothing is sent.
     */
    public final void sendItemListE(Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int itemIndex = 0; itemIndex < 24; ++itemIndex) {
                if (items[itemIndex] != null && (items[itemIndex].item.id == 10 || items[itemIndex].item.id == 11)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
                    break;
                }
            }
            for (int itemIndex = 0; itemIndex < 24; ++itemIndex) {
                if (items[itemIndex] != null && (items[itemIndex].item.id == 455 || items[itemIndex].item.id == 456)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Resets uiState, then writes the main unit's index followed by the index of each unit whose
     * item id is 455, 456 or 457, under command 111.
     */
    public final void sendItemListF(Unit item, Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(item.index);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                // The null test comes first so that .item is read only for present units.
                if (items[itemIndex] != null && (items[itemIndex].item.id == 455 || items[itemIndex].item.id == 456 || items[itemIndex].item.id == 457)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Same command 111 payload as sendItemListF, without the reset and scanning a fixed 24
     * entries; items must hold at least 24 elements, or the loop throws and nothing is sent.
     */
    public final void sendItemListG(Unit item, Unit[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(item.index);
            for (int itemIndex = 0; itemIndex < 24; ++itemIndex) {
                if (items[itemIndex] != null && (items[itemIndex].item.id == 455 || items[itemIndex].item.id == 456 || items[itemIndex].item.id == 457)) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Resets uiState, writes the main unit's index, then writes and counts the index of each unit
     * whose item id is 454, under command 112. Fewer than 20 matches shows msgNotEnough and
     * returns before send, and the finally block still closes the packet. Example: 19 matching
     * units give the message and no packet, while 20 send the main index and all 20.
     */
    public final void sendItemListH(Unit item, Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 112);
            packet.getOutput().writeByte(item.index);
            int count = 0;
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null && items[itemIndex].item.id == 454) {
                    packet.getOutput().writeByte(items[itemIndex].index);
                    ++count;
                }
            }
            // The count is checked only after every match has been written, so the threshold
            // decides whether the finished packet is sent, not how it is built.
            if (count < 20) {
                game2.GameState.showMessage(ClientConstants.msgNotEnough);
                return;
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * One short under command 113.
     */
    public final void sendShortR(int bonus) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 113);
            packet.getOutput().writeShort(bonus);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Joins the two strings with a single space and sends the result as one string followed by the
     * type byte under command -21. Example: ("a", "b", 1) sends "a b" and then 1. Exceptions are
     * ignored without printing.
     */
    public final void sendMessage(String first, String second, byte type) {
        Packet packet = null;
        // The join happens before the try; through Java string concatenation a null argument
        // becomes the text null.
        String msg = first + " " + second;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(msg);
            packet.getOutput().writeByte(type);
            this.connection.send(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the string before the short, the reverse of sendShortText's order, under command 118,
     * the same command byte sendAccount uses.
     */
    public final void sendShortStringB(short code, String param) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(param);
            packet.getOutput().writeShort(code);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * The short parameter is written with writeByte, not writeShort, under command 119.
     */
    public final void sendShortB(short code) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            packet.getOutput().writeByte(code);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Three strings in argument order after sub-command -123 of a -29 packet; only IOException is
     * caught, so a runtime exception here reaches the caller.
     */
    public final void sendTripleString(String string1, String string2, String string3) {
        try {
            Packet packet = getPacket2A((byte) -123);
            packet.getOutput().writeUTF(string1);
            packet.getOutput().writeUTF(string2);
            packet.getOutput().writeUTF(string3);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The code byte, then the string, under command 121.
     */
    public final void sendByteString(byte code, String param) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 121);
            packet.getOutput().writeByte(code);
            packet.getOutput().writeUTF(param);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * A -28 packet with sub-command 122, then code and param, each written with writeByte;
     * sendModeByte builds the same layout with the code fixed at 4.
     */
    public final void sendByteShort(byte code, short param) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) 122);
            packet.getOutput().writeByte(code);
            packet.getOutput().writeByte(param);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Same command 92 layout as sendShortText, with one extra byte after the string.
     */
    public final void sendShortStringByte(short code, String param, byte code2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(code);
            packet.getOutput().writeUTF(param);
            packet.getOutput().writeByte(code2);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Seven strings in argument order under command 123; a failure in any write stops before the
     * send and is printed.
     */
    public final void sendSevenStrings(String string1, String string2, String string3, String string4, String string5, String string6, String string7) {
        try {
            Packet packet = new Packet((byte) 123);
            packet.getOutput().writeUTF(string1);
            packet.getOutput().writeUTF(string2);
            packet.getOutput().writeUTF(string3);
            packet.getOutput().writeUTF(string4);
            packet.getOutput().writeUTF(string5);
            packet.getOutput().writeUTF(string6);
            packet.getOutput().writeUTF(string7);
            this.connection.send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces the same bytes as sendByteShort((byte) 4, param): a -28 packet with sub-command
     * 122, the byte 4, then param.
     */
    public final void sendModeByte(byte param) {
        Packet packet = null;
        try {
            packet = getPacket2B((byte) 122);
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(param);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Resets uiState and writes the command byte under command 124, then a payload chosen by that
     * command. Command 0 writes item1, item2 and the non-null units of items; 1 writes item2 and
     * the units; 2 and 3 write item2 only; any other value sends the command byte alone. item1 is
     * read only for command 0, and items only for 0 and 1.
     */
    public final void sendCommandWithItems(byte command, Unit item1, Unit item2, Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.getOutput().writeByte(command);
            if (command == 0) {
                packet.getOutput().writeByte(item1.index);
                packet.getOutput().writeByte(item2.index);
                // Null units are skipped and no count is written, as in sendItemList.
                for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                    if (items[itemIndex] != null) {
                        packet.getOutput().writeByte(items[itemIndex].index);
                    }
                }
            } else if (command == 1) {
                packet.getOutput().writeByte(item2.index);
                for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                    if (items[itemIndex] != null) {
                        packet.getOutput().writeByte(items[itemIndex].index);
                    }
                }
            } else if (command == 2 || command == 3) {
                packet.getOutput().writeByte(item2.index);
            }
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Resets uiState, then writes the index of each non-null unit under command 126.
     */
    public final void sendItemListI(Unit[] items) {
        game2.GameState.uiState.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 126);
            for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
                if (items[itemIndex] != null) {
                    packet.getOutput().writeByte(items[itemIndex].index);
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
     * Command 125 with mode byte 1, then the short; sendShortTypeInt uses mode 2.
     */
    public final void sendShortC(short code) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(code);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }
    }

    /**
     * Mode byte 2 under command 125, then the int argument written with writeShort.
     */
    public final void sendShortTypeInt(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(2);
            packet.getOutput().writeShort(type);
            this.connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Called from the static initializer; with its empty body, class initialization does nothing
     * beyond the regClass call.
     */
    public static void initStatics() {
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one, with a new connection
     * and lastX and lastY back at 0; this method resets or closes nothing else.
     */
    public static void clears() {
        instance = null;
    }

}
