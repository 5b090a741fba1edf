/*
 * Builds every outgoing client message and sends it over one Connection, obtained from
 * ConnectionFactory when the sender object is created. Each send method allocates a Packet with a
 * type byte and writes its fields through packet.getOutput() in a fixed order. It then passes the
 * packet to connection.send and calls release. Many messages share three framing types, -29, -28
 * and -30, whose first payload byte picks a sub-command through makeMsgA, makeMsgB and makeMsgC.
 * Callers reach the sender through getInstance, and clears drops the shared object so the next
 * call builds a fresh sender with a fresh connection.
 */
package unnamed;

import java.io.IOException;

public final class ServerSender {

    /**
     * Created once for each sender object, when that object is constructed. Every send method in
     * the class writes to this connection, so a different connection only appears after clears has
     * run and getInstance has built a new sender.
     */
    private Connection connection = ConnectionFactory.create();

    /**
     * Filled on the first getInstance call and set back to null by clears. Between those two
     * calls, every caller shares the one object held here.
     */
    private static ServerSender instance;

    static {
        // Runs once, when the class is loaded. It registers the class under the number 27 with
        // Static before calling initStatics.
        Static.regClass(27);
        initStatics();
    }

    /**
     * Creates the sender on the first call and hands back that same object on every later call,
     * until clears resets the field. The null check and the assignment are not synchronized.
     */
    public static ServerSender getInstance() {
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }

    // Packet of type -29 carrying the given sub-command byte.
    private static Packet makeMsgA(byte op) {
        // If building the packet throws, the helper returns null instead of propagating the
        // exception. Callers therefore get either a -29 packet whose first payload byte is op, or
        // null.
        try {
            Packet packet = new Packet((byte) -29);
            packet.getOutput().writeByte(op);
            return packet;
        } catch (Exception ex) {
            return null;
        }
    }

    // Packet of type -28 carrying the given sub-command byte.
    private static Packet makeMsgB(byte op) {
        // Same pattern as makeMsgA, for the -28 family: the result is a packet whose first payload
        // byte is op, or null if building it threw.
        try {
            Packet packet = new Packet((byte) -28);
            packet.getOutput().writeByte(op);
            return packet;
        } catch (Exception ex) {
            return null;
        }
    }

    // Packet of type -30 carrying the given sub-command byte.
    private static Packet makeMsgC(byte op) {
        // Same pattern again, for the -30 family: the result is a packet whose first payload byte
        // is op, or null on an exception.
        try {
            Packet packet = new Packet((byte) -30);
            packet.getOutput().writeByte(op);
            return packet;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sends the login handshake first through sendLogin, so that packet goes to connection.send
     * before the account packet. The account packet is sub-command -127 of the -29 family. It
     * carries user, pass and server, then two empty strings, the translated "random" text and the
     * GameMidlet.AK byte.
     */
    public final void sendAccount(String user, String pass, String server) {
        sendLogin();
        try {
            Packet packet = makeMsgA((byte) -127);
            packet.getOutput().writeUTF(user);
            packet.getOutput().writeUTF(pass);
            packet.getOutput().writeUTF(server);
            // The two empty strings still take up their UTF slots. Dropping them would shift the
            // translated text and the final byte to different offsets.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF(Localizer.translate("random"));
            packet.getOutput().writeByte(GameMidlet.AK);
            connection.send(packet);
            // Release is inside the try, so it runs only when every write and the send completed
            // without an IOException.
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain packet type 118 with three strings and no sub-command byte, and unlike sendAccount it
     * sends no handshake first. sendShortTextB also uses type 118, but writes a string followed by
     * a short.
     */
    public final void sendCredentials(String user, String pass, String server) {
        try {
            Packet packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(user);
            packet.getOutput().writeUTF(pass);
            packet.getOutput().writeUTF(server);
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-command -125 of the -29 family, describing the client. The fields are: client type,
     * version code, sound flag, screen width and height as ints, the input and touch flags, the
     * platform property, a zero byte and a zero int, the language id, the GameMidlet.AH int and
     * the AI string. Each field has a fixed position, so adding, removing or reordering a write
     * moves every field after it.
     */
    public final void sendLogin() {
        try {
            Packet packet = makeMsgA((byte) -125);
            packet.getOutput().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getOutput().writeByte(GameVersion.code);
            packet.getOutput().writeBoolean(GameCanvas.soundEnabled);
            // Width and height go out as four-byte ints, unlike the single-byte fields before
            // them.
            packet.getOutput().writeInt(GameCanvas.screenWidth);
            packet.getOutput().writeInt(GameCanvas.screenHeight);
            packet.getOutput().writeBoolean(InputScreen.enabled);
            packet.getOutput().writeBoolean(GameCanvas.touchEnabled);
            packet.getOutput().writeUTF(System.getProperty("microedition.platform"));
            // A constant zero byte followed by a constant zero int, written on every call. They
            // keep the language id and the fields after it at the same positions.
            packet.getOutput().writeByte(0);
            packet.getOutput().writeInt(0);

            packet.getOutput().writeByte(GameText.languageId);
            packet.getOutput().writeInt(GameMidlet.AH);
            packet.getOutput().writeUTF(GameMidlet.AI);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-command -122 of the -29 family, carrying one UTF string. It catches only IOException, as
     * sendLogin does.
     */
    public final void sendName(String user) {
        try {
            Packet packet = makeMsgA((byte) -122);
            packet.getOutput().writeUTF(user);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type -17 with an empty payload. There is no try block, so any runtime exception from the
     * constructor, send or release goes straight to the caller.
     */
    public final void sendPing() {
        Packet packet = new Packet((byte) -17);
        connection.send(packet);
        packet.release();
    }

    /**
     * Type 28 with two byte fields, id and then tx. Exceptions are swallowed without printing
     * anything, and release runs only when send has returned normally.
     */
    public final void sendAction(int id, int tx) {
        Packet packet = new Packet((byte) 28);
        try {
            packet.getOutput().writeByte(id);
            packet.getOutput().writeByte(tx);
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
        }
    }

    /**
     * Last position passed to the connection by sendPositionIfChanged. Both fields start at 0, so
     * a first call with (0, 0) sends nothing.
     */
    private int lastX;
    private int lastY;

    /**
     * Sends type 1, carrying x and y as shorts, only when the position differs from the last one
     * sent. Example: if the last position is (10, 4), a call with (10, 4) gives differences of 0
     * and 0 and returns at once. A call with (11, 4) gives xDiff 1, so the packet is sent and the
     * stored position becomes (11, 4).
     */
    public final void sendPositionIfChanged(int x, int y) {
        try {
            int xDiff = x - lastX;
            int yDiff = y - lastY;
            if ((xDiff == 0) && (yDiff == 0)) {
                return;
            }
            Packet packet = new Packet((byte) 1);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The stored position is updated before send is called. If send throws, the new
            // position is still recorded as the last one sent.
            lastX = x;
            lastY = y;
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the -28 family by hand, writing sub-command -126 itself instead of calling makeMsgB;
     * the first two bytes come out the same. Send and release sit after the try, so the packet is
     * still sent if a write threw, possibly without its text.
     */
    public final void sendTextCommand(String txt) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-126);
            packet.getOutput().writeUTF(txt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(packet);
        packet.release();
    }

    /**
     * Hand-built -28 framing again, with sub-command -125, then the text and two bytes. As in
     * sendTextCommand, send runs even when a write inside the try failed.
     */
    public final void sendNamedAction(String txt, int id, int tx) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-125);
            packet.getOutput().writeUTF(txt);
            packet.getOutput().writeByte(id);
            packet.getOutput().writeByte(tx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.send(packet);
        packet.release();
    }

    /**
     * From here on, most senders share one shape. They create the packet, write its fields and
     * send inside try. Any exception is printed, and the finally block calls release whether or
     * not send succeeded. This one is sub-command -108 of the -28 family, with one slot byte.
     */
    public final void sendSlot(int slot) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -108);
            packet.getOutput().writeByte(slot);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 42 with two single-byte fields, written in the order srcSlot then dstSlot.
     */
    public final void sendItemMove(int srcSlot, int dstSlot) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 42);
            packet.getOutput().writeByte(srcSlot);
            packet.getOutput().writeByte(dstSlot);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 94, carrying the id as a full four-byte int and the index as one byte.
     */
    public final void sendSelect(int id, int index) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.getOutput().writeInt(id);
            packet.getOutput().writeByte(index);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -109 of the -30 family: an op byte followed by a short value.
     */
    public final void sendShortAction(int op, int value) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -109);
            packet.getOutput().writeByte(op);
            packet.getOutput().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -108 of the -30 family. Here the short comes before the byte, the reverse of the
     * field order in sendShortAction.
     */
    public final void sendShortByte(int a, int b) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -108);
            packet.getOutput().writeShort(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 15 with a single id byte.
     */
    public final void sendUseItem(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 15);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 117 with a single id byte.
     */
    public final void sendDropItem(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendEquipItem(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 108);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Writes exactly the packet sendDropItem writes, type 117 with one id byte, so the two calls
     * produce identical bytes.
     */
    public final void sendStashItem(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 117);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 16 with one id byte. sendTradeAccept uses the neighbouring type 17 with the same
     * layout.
     */
    public final void sendTradeRequest(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 17 with one id byte, laid out like sendTradeRequest.
     */
    public final void sendTradeAccept(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 17);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends type 11 with the id byte. After the packet is released, it looks up the player's item
     * at the same id. When that item exists and its info kind is 24, it refreshes the game world
     * and adds an empty string to the chat.
     */
    public final void sendInteract(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.getOutput().writeByte(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
        // This lookup sits outside any try. An id that is not a valid index into items throws
        // ArrayIndexOutOfBoundsException to the caller, after the packet has already gone out.
        if ((Player.getInstance().items[id] != null) && Player.getInstance().items[id].info.kind == 24) {
            GameWorld.getInstance().refresh();
            ChatManager.addMessage("");
        }
    }

    /**
     * Clears the HUD, then sends type 14: the id byte, followed by a target int only when target
     * is above 1. Example: target 5 writes the id and then the int 5. Target 1, 0 or a negative
     * value writes only the id, leaving the packet four bytes shorter.
     */
    public final void sendCastSpell(int id, int target) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(id);
            if (target > 1) {
                packet.getOutput().writeInt(target);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends the same packet as sendCastSpell, including the rule that a target int is added only
     * when target is above 1. It leaves the HUD untouched.
     */
    public final void sendCastSpellQuiet(int id, int target) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.getOutput().writeByte(id);
            if (target > 1) {
                packet.getOutput().writeInt(target);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Clears the HUD and sends type 13 with the id and target bytes. It appends enemy as a short
     * only when enemy is above 1, so a value of 1 or less leaves just the two bytes.
     */
    public final void sendUseSkill(int id, int target, int enemy) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(id);
            packet.getOutput().writeByte(target);
            if (enemy > 1) {
                packet.getOutput().writeShort(enemy);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same type 13 layout as sendUseSkill, with two bytes and an optional short added when target
     * is above 1, but without clearing the HUD.
     */
    public final void sendUseSkillQuiet(int id, int slot, int target) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.getOutput().writeByte(id);
            packet.getOutput().writeByte(slot);
            if (target > 1) {
                packet.getOutput().writeShort(target);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 41 with the id as a short.
     */
    public final void sendWarp(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 41);
            packet.getOutput().writeShort(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -77 of the -30 family, with nothing after the sub-command byte.
     */
    public final void sendRespawn() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -77);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 36 with an empty payload.
     */
    public final void sendLogout() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 36);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 12 with two bytes, a before b. sendPairAlt writes the same layout under type 47.
     */
    public final void sendBytePair(int a, int b) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 12);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 40 with the id as a short.
     */
    public final void sendHotbarSlot(int id) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 40);
            packet.getOutput().writeShort(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 29 carrying x, y and type, each as a single byte.
     */
    public final void sendBuildAt(int x, int y, int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.getOutput().writeByte(x);
            packet.getOutput().writeByte(y);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 34 with one short.
     */
    public final void sendShortValue(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.getOutput().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 92 with a short and a string. sendShortTextByte uses the same type and adds one byte
     * after the string.
     */
    public final void sendShortText(short value, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -103 of the -30 family, with one byte value.
     */
    public final void sendSetMode(int value) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -103);
            packet.getOutput().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -107 of the -30 family, with no further payload.
     */
    public final void sendStopAction() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -107);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -106 of the -30 family, with no further payload.
     */
    public final void sendCancel() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -106);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -105 of the -30 family, with the value as a four-byte int.
     */
    public final void sendSetLevel(int value) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -105);
            packet.getOutput().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -104 of the -30 family, with gold as a four-byte int.
     */
    public final void sendSetGold(int gold) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -104);
            packet.getOutput().writeInt(gold);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Clears the HUD and sends type 19 holding the index byte of each non-null card, in array
     * order. No count comes first, so the list simply ends with the packet. Example: {c0, null,
     * c2} writes two bytes, the indices of c0 and c2.
     */
    public final void sendCards(Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 19);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Clears the HUD, then writes type 21: the flag, the index of card a, and then every non-null
     * card index. Card a is read without a null check, so it must be present.
     */
    public final void sendCardsFlagged(Card a, Card[] cards, boolean flag) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(a.index);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Same type 21 layout as sendCardsFlagged, with the flag fixed at false and no HUD clear.
     */
    public final void sendCardsTo(Card a, Card[] cards) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.getOutput().writeBoolean(false);
            packet.getOutput().writeByte(a.index);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Clears the HUD and sends type 20, listing the indices of the non-null cards with no count in
     * front.
     */
    public final void sendSellCards(Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Sends the same type 20 list as sendSellCards without clearing the HUD.
     */
    public final void sendSellCardsQuiet(Card[] cards) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Clears the HUD and sends type 22 with the index of one card; card must not be null.
     */
    public final void sendSelectCard(Card card) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 22);
            packet.getOutput().writeByte(card.index);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 44 with a four-byte int.
     */
    public final void sendCount(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 44);
            packet.getOutput().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 99 with the seed as a four-byte int.
     */
    public final void sendSeed(int seed) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 99);
            packet.getOutput().writeInt(seed);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 106 with the amount as a four-byte int.
     */
    public final void sendAmount(int amount) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.getOutput().writeInt(amount);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 107 with one byte.
     */
    public final void sendFlag(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 107);
            packet.getOutput().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 66 with a four-byte int.
     */
    public final void sendValue(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.getOutput().writeInt(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 56 with an empty payload.
     */
    public final void sendAbility() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 56);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 57 with an empty payload.
     */
    public final void sendMarker() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 57);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 46 with an empty payload.
     */
    public final void sendEnd() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 46);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 45: the target id as an int, a count byte, then the card indices. The array is walked
     * twice, once to count the non-null cards and once to write them, because the count must be
     * written before the indices. Example: {c3, null, c7} writes a count of 2 followed by the
     * indices of c3 and c7.
     */
    public final void sendCardsForTarget(int targetId, Card[] cards) {
        Packet packet = null;
        try {
            int amount = 0;
            packet = new Packet((byte) 45);
            packet.getOutput().writeInt(targetId);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    amount++;
                }
            }
            packet.getOutput().writeByte(amount);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Picks the packet type from which lists have entries. When both lists are non-empty, result 1
     * gives type 4 and result 2 gives type 73. Only card slots gives type 60, only players gives
     * type 61, and two empty lists send nothing. A result of 0 returns before any list is read,
     * and every exception is swallowed without printing.
     */
    public final void sendInventoryUpdate(SyncVector cardSlotList, SyncVector playerSlotList, int result) {
        try {
            if (result == 0) {
                return;
            }
            Packet packet = null;
            CardSlot slot;
            if ((cardSlotList.size() > 0) && (playerSlotList.size() > 0)) {
                if (result == 1) {
                    packet = new Packet((byte) 4);
                } else if (result == 2) {
                    packet = new Packet((byte) 73);
                }
                // Only the card slot count is written. The player ids follow straight after the
                // slot indices, with no count of their own.
                packet.getOutput().writeByte(cardSlotList.size());
                for (int i = 0; i < cardSlotList.size(); i++) {
                    slot = (CardSlot) cardSlotList.elementAt(i);
                    packet.getOutput().writeByte(slot.slotIndex);
                }
                Player _player;
                for (int i = 0; i < playerSlotList.size(); i++) {
                    _player = (Player) playerSlotList.elementAt(i);
                    if (_player != null) {
                        packet.getOutput().writeInt(_player.id);
                    } else {
                        packet.getOutput().writeInt(-1);
                    }
                }
            } else if (cardSlotList.size() > 0) {
                // In the single-list layouts no count byte is written; the receiver gets the
                // indices or ids running to the end of the packet.
                packet = new Packet((byte) 60);
                for (int i = 0; i < cardSlotList.size(); i++) {
                    slot = (CardSlot) cardSlotList.elementAt(i);
                    packet.getOutput().writeByte(slot.slotIndex);
                }
            } else if (playerSlotList.size() > 0) {
                packet = new Packet((byte) 61);
                for (int i = 0; i < playerSlotList.size(); i++) {
                    // In this branch the elements are cast and read without a null check, unlike
                    // the combined layout above.
                    Player _player = (Player) playerSlotList.elementAt(i);
                    packet.getOutput().writeInt(_player.id);
                }
            }
            // The packet is still null here only when both lists were empty, and then nothing is
            // sent or released.
            if (packet == null) {
                return;
            }
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
        }
    }

    /**
     * Type -14 with the op as a short.
     */
    public final void sendShortOp(int op) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -14);
            packet.getOutput().writeShort(op);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -12 with the op as one byte.
     */
    public final void sendByteOp(int op) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -12);
            packet.getOutput().writeByte(op);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -9 with an empty payload.
     */
    public final void sendNeg9() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -9);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -10 with an empty payload.
     */
    public final void sendNeg10() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -10);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 47 with two bytes, a before b; the same layout as sendBytePair under a different type.
     */
    public final void sendPairAlt(int a, int b) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 47);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -23 with a single string.
     */
    public final void sendTextMsg(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -23);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -78 of the -28 family, carrying one string.
     */
    public final void sendTextAlt(String text) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -78);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -122 of the -28 family, with no payload. sendName uses the same sub-command
     * number in the -29 family, so the family byte keeps the two apart.
     */
    public final void sendNoArgB() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -122);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -121 of the -28 family, with no payload.
     */
    public final void sendNoArgC() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -121);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -120 of the -28 family, with no payload.
     */
    public final void sendNoArgD() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -120);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -119 of the -28 family, with no payload.
     */
    public final void sendNoArgE() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -119);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -101 of the -28 family, with no payload.
     */
    public final void sendNoArgF() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -101);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 43 with a four-byte int.
     */
    public final void sendInt43(int xp) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 43);
            packet.getOutput().writeInt(xp);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 59 with a single string.
     */
    public final void sendText(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 59);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 80 with a four-byte int.
     */
    public final void sendInt80(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 80);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 81 with a four-byte int.
     */
    public final void sendInt81(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 81);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 65 with a four-byte int.
     */
    public final void sendInt65(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 68 with a four-byte int.
     */
    public final void sendInt68(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -79 of the -30 family, with a four-byte int.
     */
    public final void sendIntZ(int id) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -79);
            packet.getOutput().writeInt(id);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 79 with a single string.
     */
    public final void sendTextF(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 79);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -109 of the -28 family, with one byte. sendShortAction uses -109 in the -30
     * family, so only the family byte tells the two apart.
     */
    public final void sendByteA(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -109);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -93 of the -30 family, with one byte. sendTextP uses -93 in the -28 family with
     * a string.
     */
    public final void sendByteB(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -93);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -87 of the -30 family, with one byte.
     */
    public final void sendByteC(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -87);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -86 of the -30 family, with one byte.
     */
    public final void sendByteD(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -86);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 74 carrying the current player's groupId as one byte. The value is read from Player at
     * call time, not passed in.
     */
    public final void sendGroupId() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            packet.getOutput().writeByte(Player.getInstance().groupId);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -88 of the -30 family, with no payload.
     */
    public final void sendNoArgG() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -88);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -76 of the -30 family, carrying a single boolean.
     */
    public final void sendToggle(boolean allSkills) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -76);
            packet.getOutput().writeBoolean(allSkills);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 83 with an empty payload.
     */
    public final void sendNoArgH() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 83);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -85 of the -30 family, with no payload.
     */
    public final void sendNoArgI() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -85);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 100 with one byte.
     */
    public final void sendByteE(int type) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 100);
            packet.getOutput().writeByte(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 25: a count byte taken from players.size(), then each player's id as an int. Unlike
     * sendInventoryUpdate, entries are not checked for null, so every element must be a Player.
     */
    public final void sendEntityIds(SyncVector players) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            packet.getOutput().writeByte(players.size());
            Player _player;
            for (int i = 0; i < players.size(); i++) {
                _player = (Player) players.elementAt(i);
                packet.getOutput().writeInt(_player.id);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -84 of the -30 family, with no payload.
     */
    public final void sendNoArgJ() {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -84);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -83 of the -30 family, carrying one string.
     */
    public final void sendTextG(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -83);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 23 with a single string.
     */
    public final void sendTextH(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 23);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 24 with a single string.
     */
    public final void sendTextI(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 24);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 93: the string followed by a constant zero byte on every call.
     */
    public final void sendTextJ(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 93);
            packet.getOutput().writeUTF(txt);
            packet.getOutput().writeByte(0);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -20 with a single string.
     */
    public final void sendTextK(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -20);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -21 with a single string. sendTextByte uses the same type and adds a byte after the
     * string.
     */
    public final void sendTextL(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -22 with two strings, a before b.
     */
    public final void sendPair(String a, String b) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -22);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type -19 with a single string.
     */
    public final void sendTextM(String txt) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -19);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -99 of the -28 family, carrying two strings in parameter order.
     */
    public final void sendPairB(String a, String b) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -99);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -67 of the -30 family: a string, the data length as an int, the raw bytes, and
     * then a trailing byte. The length prefix is what places the trailing byte. For a 3-byte
     * array, the bytes after the string are 4 length bytes, 3 data bytes and 1 value byte.
     */
    public final void sendBlob(String a, byte[] data, byte value) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -67);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -65 of the -30 family, carrying one string.
     */
    public final void sendTextN(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -65);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -97 of the -28 family. The int is written before the string, the reverse of the
     * parameter order.
     */
    public final void sendStringInt(String txt, int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -97);
            packet.getOutput().writeInt(type);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -115 of the -28 family, with a four-byte int.
     */
    public final void sendIntF(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -115);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -113 of the -28 family, with no payload.
     */
    public final void sendNoArgK() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -113);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -112 of the -28 family, with no payload.
     */
    public final void sendNoArgL() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -112);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -111 of the -28 family, with no payload.
     */
    public final void sendNoArgM() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -111);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -114 of the -28 family, with no payload.
     */
    public final void sendNoArgN() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -114);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -63 of the -30 family, with a four-byte int.
     */
    public final void sendIntG(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -63);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -61 of the -30 family, with a four-byte int. sendRoleText uses -61 in the -28
     * family.
     */
    public final void sendIntH(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -61);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -62 of the -30 family, with a four-byte int.
     */
    public final void sendIntI(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -62);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -60 of the -30 family, with a four-byte int. sendNoArgV uses -60 in the -28
     * family.
     */
    public final void sendIntJ(int type) {
        Packet packet = null;
        try {
            packet = makeMsgC((byte) -60);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -95 of the -28 family, carrying one string.
     */
    public final void sendTextO(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -95);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -94 of the -28 family: a string, then one byte.
     */
    public final void sendTextInt(String a, int byteValue) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -94);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeByte(byteValue);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -93 of the -28 family, carrying one string.
     */
    public final void sendTextP(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -93);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -92 of the -28 family, with no payload.
     */
    public final void sendNoArgO() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -92);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -90 of the -28 family, with a four-byte int.
     */
    public final void sendIntK(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -90);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -89 of the -28 family, with a four-byte int.
     */
    public final void sendIntL(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -89);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -91 of the -28 family, with no payload.
     */
    public final void sendNoArgP() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -91);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -88 of the -28 family, with three bytes in the order a, b, c.
     */
    public final void sendTripleB(int a, int b, int c) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -88);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -87 of the -28 family, carrying one string.
     */
    public final void sendTextQ(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -87);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -70 of the -28 family, carrying one string.
     */
    public final void sendTextR(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -70);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -68 of the -28 family, with no payload.
     */
    public final void sendNoArgQ() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -68);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -69 of the -28 family, with no payload.
     */
    public final void sendNoArgR() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -69);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -62 of the -28 family, with no payload.
     */
    public final void sendNoArgS() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -62);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -85 of the -28 family: one byte, then a four-byte int.
     */
    public final void sendPairK(int a, int b) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -85);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeInt(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -105 of the -28 family, with a four-byte int.
     */
    public final void sendIntM(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -105);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -102 of the -28 family, with a four-byte int.
     */
    public final void sendIntN(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -102);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -104 of the -28 family, with two four-byte ints, a before b.
     */
    public final void sendPairL(int a, int b) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -104);
            packet.getOutput().writeInt(a);
            packet.getOutput().writeInt(b);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -103 of the -28 family, with a four-byte int.
     */
    public final void sendIntO(int type) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -103);
            packet.getOutput().writeInt(type);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -82 of the -28 family, with no payload.
     */
    public final void sendNoArgT() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -82);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -79 of the -28 family, with no payload.
     */
    public final void sendNoArgU() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -79);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 102: the card's index byte, then the amount as a four-byte int; card must not be null.
     */
    public final void sendCardAmount(Card card, int amount) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 102);
            packet.getOutput().writeByte(card.index);
            packet.getOutput().writeInt(amount);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 104 with a four-byte int.
     */
    public final void sendIntP(int level) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 104);
            packet.getOutput().writeInt(level);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 105 with a four-byte int.
     */
    public final void sendIntQ(int levels) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 105);
            packet.getOutput().writeInt(levels);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -72 of the -28 family. Its only byte is GameWorld.currentTab, read at call time.
     */
    public final void sendSelfRole() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -72);
            packet.getOutput().writeByte(GameWorld.currentTab);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -61 of the -28 family: the current tab byte, then the text.
     */
    public final void sendRoleText(String txt) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -61);
            packet.getOutput().writeByte(GameWorld.currentTab);
            packet.getOutput().writeUTF(txt);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -60 of the -28 family. Although it takes no arguments, it still carries the
     * current tab byte.
     */
    public final void sendNoArgV() {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) -60);
            packet.getOutput().writeByte(GameWorld.currentTab);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Clears the HUD, then builds type 110 in two passes. The first pass writes at most one index,
     * for the first card whose info type is 10 or 11, and then stops. The second writes every card
     * of type 455 or 456. Example: types {11, 455, 10, 456} give the indices of slots 0, 1 and 3;
     * the type-10 card in slot 2 is skipped because the first pass had already broken off.
     */
    public final void sendCardsAll(Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < cards.length; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 10) || (cards[i].info.type == 11))) {
                    packet.getOutput().writeByte(cards[i].index);
                    break;
                }
            }
            for (int i = 0; i < cards.length; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 455) || (cards[i].info.type == 456))) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Runs the same two passes as sendCardsAll, but only over slots 0 through 23 and without
     * clearing the HUD. The array must therefore hold at least 24 entries.
     */
    public final void sendCardsAllLimited(Card[] cards) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < 24; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 10) || (cards[i].info.type == 11))) {
                    packet.getOutput().writeByte(cards[i].index);
                    break;
                }
            }
            for (int i = 0; i < 24; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 455) || (cards[i].info.type == 456))) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Clears the HUD, then sends type 111: the main card's index followed by every non-null card
     * of type 455, 456 or 457, in array order.
     */
    public final void sendCardTargets(Card card, Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(card.index);
            for (int i = 0; i < cards.length; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 455) || (cards[i].info.type == 456) || (cards[i].info.type == 457))) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Sends the same type 111 packet as sendCardTargets, scanning only slots 0 through 23 and
     * leaving the HUD alone. The array needs at least 24 entries.
     */
    public final void sendCardTargetsLimited(Card card, Card[] cards) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.getOutput().writeByte(card.index);
            for (int i = 0; i < 24; i++) {
                if ((cards[i] != null) && ((cards[i].info.type == 455) || (cards[i].info.type == 456) || (cards[i].info.type == 457))) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Clears the HUD and builds type 112 from the card's index and the index of each type-454
     * card, counting them as it goes.
     */
    public final void sendCardStack(Card card, Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 112);
            packet.getOutput().writeByte(card.index);
            int amount = 0;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null && (cards[i].info.type == 454)) {
                    packet.getOutput().writeByte(cards[i].index);
                    amount++;
                }
            }
            // With fewer than 20 matching cards it shows GameText.notEnoughItems and returns
            // without sending; the finally block still releases the packet. Example: 19 matching
            // cards produce only the message, while 20 or more are all sent.
            if (amount < 20) {
                GameCanvas.showMessage(GameText.notEnoughItems);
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
     * Type 113 with one short.
     */
    public final void sendShortR(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 113);
            packet.getOutput().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Joins txt and type with a single space, so ("a", "b") becomes "a b". It sends the result
     * under type -21, the type sendTextL uses, followed by the subtype byte. Exceptions here are
     * swallowed without printing.
     */
    public final void sendTextByte(String txt, String type, byte subtype) {
        Packet packet = null;
        String formatted = txt + " " + type;
        try {
            packet = new Packet((byte) -21);
            packet.getOutput().writeUTF(formatted);
            packet.getOutput().writeByte(subtype);
            connection.send(packet);
        } catch (Exception ex) {
        } finally {
            packet.release();
        }
    }

    /**
     * Type 118 with the string written before the short. sendCredentials uses type 118 for three
     * strings.
     */
    public final void sendShortTextB(short value, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 119 with a single field, written through writeByte.
     */
    public final void sendShortB(short shortValue) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            packet.getOutput().writeByte(shortValue);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command -123 of the -29 family, carrying user, pass and server. Unlike sendAccount, it
     * sends no handshake first and adds no fields after the server.
     */
    public final void sendCredentialsAlt(String user, String pass, String server) {
        try {
            Packet packet = makeMsgA((byte) -123);
            packet.getOutput().writeUTF(user);
            packet.getOutput().writeUTF(pass);
            packet.getOutput().writeUTF(server);
            connection.send(packet);
            packet.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 121: one byte, then a string.
     */
    public final void sendByteText(byte value, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 121);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeUTF(text);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sub-command 122 of the -28 family, followed by b and then s, each written through writeByte.
     */
    public final void sendByteShort(byte b, short s) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) 122);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(s);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 92 laid out like sendShortText, with one extra byte after the string.
     */
    public final void sendShortTextByte(short value, String text, byte amount) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(amount);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 123 carrying seven strings in parameter order. Release is inside the try, so it runs
     * only when every write and the send completed.
     */
    public final void sendSevenStrings(String a, String b, String c, String d, String e, String twoCharMarker, String clientType) {
        try {
            Packet packet = new Packet((byte) 123);
            packet.getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            packet.getOutput().writeUTF(c);
            packet.getOutput().writeUTF(d);
            packet.getOutput().writeUTF(e);
            packet.getOutput().writeUTF(twoCharMarker);
            packet.getOutput().writeUTF(clientType);
            connection.send(packet);
            packet.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sub-command 122 of the -28 family, with the first field fixed at 4 and value after it. This
     * is the same layout sendByteShort produces when b is 4.
     */
    public final void sendOpFour(byte value) {
        Packet packet = null;
        try {
            packet = makeMsgB((byte) 122);
            packet.getOutput().writeByte(4);
            packet.getOutput().writeByte(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Clears the HUD and sends type 124 with a body that depends on mode. Mode 0 writes source,
     * target and the non-null card indices. Mode 1 writes target and the card indices, modes 2 and
     * 3 write only target, and any other mode sends only the mode byte. Since only the fields a
     * mode needs are read, source may be null unless mode is 0, and cards may be null for modes 2
     * and 3.
     */
    public final void sendModeTargets(byte mode, Card source, Card target, Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.getOutput().writeByte(mode);
            if (mode == 0) {
                packet.getOutput().writeByte(source.index);
                packet.getOutput().writeByte(target.index);
                for (int i = 0; i < cards.length; i++) {
                    if (cards[i] != null) {
                        packet.getOutput().writeByte(cards[i].index);
                    }
                }
            } else if (mode == 1) {
                packet.getOutput().writeByte(target.index);
                for (int i = 0; i < cards.length; i++) {
                    if (cards[i] != null) {
                        packet.getOutput().writeByte(cards[i].index);
                    }
                }
            } else if ((mode == 2) || (mode == 3)) {
                packet.getOutput().writeByte(target.index);
            }
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Clears the HUD and sends type 126, listing the indices of the non-null cards with no count.
     */
    public final void sendCardsF(Card[] cards) {
        GameCanvas.hud.clear();
        Packet packet = null;
        try {
            packet = new Packet((byte) 126);
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != null) {
                    packet.getOutput().writeByte(cards[i].index);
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
     * Type 125 with a leading byte of 1 and then the short. sendShortS uses the same type with a
     * leading 2, so that first byte is what separates the two.
     */
    public final void sendShortC(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(value);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Type 125 with a leading byte of 2 and then the value as a short.
     */
    public final void sendShortS(int shortValue) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.getOutput().writeByte(2);
            packet.getOutput().writeShort(shortValue);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Called once, from the static initializer.
     */
    public static void initStatics() {
    }

    /**
     * Drops the shared instance, so the next getInstance creates a new sender, and with it a new
     * Connection from ConnectionFactory. Code that still holds a reference to the old sender keeps
     * sending through the old connection.
     */
    public static void clears() {
        instance = null;
    }

}
