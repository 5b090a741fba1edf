/*
 * Encodes client-to-server messages as Packet objects and hands them to the Connection held by a
 * shared instance that is created on first use. A send method starts a Packet with a type byte. It
 * does this either directly or through beginRequest, beginNotice or beginAction, which write a
 * fixed header value as the type and then a subtype byte. It then writes its fields in a fixed
 * order and width, passes the packet to connection.send and closes it. Apart from the connection,
 * the only instance state is lastX and lastY, which sendPosition uses to skip repeated
 * coordinates. Subtype numbers repeat under different headers, so the header value alone tells
 * such messages apart.
 */
package game.core;

import java.io.IOException;

public final class PacketSender {
    /**
     * Set once in the constructor and used by every send method. Each PacketSender object gets its
     * own connection from ConnectionFactory.create.
     */
    private Connection connection;

    /**
     * Holds the object that getInstance hands out. It stays null until the first getInstance call,
     * and clears() sets it back to null.
     */
    private static PacketSender instance;

    /**
     * Last x that sendPosition actually encoded. It starts at 0, so a first call of
     * sendPosition(0, 0) is treated as a repeat and sends nothing.
     */
    private int lastX;
    /**
     * Last y that sendPosition encoded. It is paired with lastX, and both must match the new
     * values for a call to be skipped.
     */
    private int lastY;


    static { Static.regClass(27); initStatics(); }

    /**
     * The constructor is public, so code can build more than one sender, and each one opens its
     * own connection. Only the object returned by getInstance is shared.
     */
    public PacketSender(){
        connection = ConnectionFactory.create();
    }

    /**
     * The first call builds the sender and its connection, and later calls return that same
     * object. After clears() the next call builds a new sender and therefore asks
     * ConnectionFactory for a new connection.
     */
    public static PacketSender getInstance(){
        if ( instance == null )
            instance = new PacketSender();

        return instance;
    }

    /**
     * Starts a packet of type -29 and writes the given subtype as its first body byte. If building
     * or writing throws, the exception is swallowed and null is returned, so the caller gets no
     * packet.
     */
    private static Packet beginRequest(byte type) {
        try {
            Packet p = new Packet((byte) -29);
            p.getOutput().writeByte(type);
            return p;
        } catch ( Exception e ) {
            return null;
        }
    }

    /**
     * Same shape as beginRequest but with type -28. For example, beginNotice((byte) -78) yields a
     * packet whose body begins with the byte -78.
     */
    private static Packet beginNotice(byte type){
        try {
            Packet p = new Packet((byte) -28);
            p.getOutput().writeByte(type);
            return p;
        } catch ( Exception e ) {
            return null;
        }
    }

    /**
     * Same shape as beginRequest but with type -30. Subtypes such as -109 or -108 mean different
     * messages here than under beginNotice, because the type byte differs.
     */
    private static Packet beginAction(byte type) {
        try {
            Packet p = new Packet((byte) -30);
            p.getOutput().writeByte(type);
            return p;
        } catch ( Exception e ) {
            return null;
        }
    }

    /**
     * Writes a fixed sequence of fields describing the client and screen. The fields carry no
     * tags, so their order and widths alone define the layout, and moving or resizing any of them
     * changes the bytes sent. The close happens only after a successful send, because it sits
     * inside the try.
     */
    public final void sendClientInfo() {
        try {
            Packet p = beginRequest((byte) -125);
            // Each writeByte here keeps only the low 8 bits of its int argument.
            p.getOutput().writeByte(GameMidlet.CLIENT_TYPE);
            p.getOutput().writeByte(ClientConfig.MAJOR_VERSION);
            p.getOutput().writeBoolean(GameState.firstLoginFlag);
            // The screen width and height go out as full 4-byte ints, unlike the single-byte
            // fields around them.
            p.getOutput().writeInt(GameState.screenWidth);
            p.getOutput().writeInt(GameState.screenHeight);
            p.getOutput().writeBoolean(InputField.loginFlag);
            p.getOutput().writeBoolean(GameState.secondLoginFlag);
            // The value of the microedition.platform system property is written as a UTF string.
            p.getOutput().writeUTF(System.getProperty("microedition.platform"));
            // A zero byte and a zero int follow as constant fields.
            p.getOutput().writeByte(0);
            p.getOutput().writeInt(0);
            p.getOutput().writeByte(ClientConstants.loginCode);
            // The version code goes out as an int, and the version name follows as a UTF string.
            p.getOutput().writeInt(GameMidlet.VERSION_CODE);
            p.getOutput().writeUTF(GameMidlet.VERSION_NAME);
            connection.send(p);
            p.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * sendClientInfo runs first, so every call sends the client info immediately before the
     * credentials.
     */
    public final void sendCredentials(String username, String password, String email) {
        // The client info goes out as its own separate packet before the credentials packet is
        // built.
        sendClientInfo();
        try {
            Packet p = beginRequest((byte) -127);
            p.getOutput().writeUTF(username);
            p.getOutput().writeUTF(password);
            p.getOutput().writeUTF(email);
            // Two empty strings hold fixed positions between the email and the encoded value.
            p.getOutput().writeUTF("");
            p.getOutput().writeUTF("");
            // The argument is passed to StringUtil.encode, and what that call returns is written
            // as a UTF string.
            p.getOutput().writeUTF(StringUtil.encode("random"));
            // The login mode byte closes the credentials packet.
            p.getOutput().writeByte(GameMidlet.LOGIN_MODE);
            connection.send(p);
            p.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a type 118 packet directly, without a subtype byte, and writes the three strings in
     * parameter order. sendShortText2 also uses type 118 but writes a string followed by a short.
     */
    public final void sendStrings(final String email, final String code, final String text) {
        try {
            Packet p = new Packet((byte) 118);
            p.getOutput().writeUTF(email);
            p.getOutput().writeUTF(code);
            p.getOutput().writeUTF(text);
            connection.send(p);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request subtype -122 followed by one UTF string. A packet sent by sendQueryA has subtype
     * -122 too, but under the notice header, so the two differ on the wire.
     */
    public final void sendText(final String text) {
        try {
            Packet p = beginRequest((byte) -122);
            p.getOutput().writeUTF(text);
            connection.send(p);
            p.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
     

    /**
     * A type -17 packet with an empty body. There is no try block here, so any exception from
     * Packet or send reaches the caller.
     */
    public final void sendKeepAlive() {
        Packet p = new Packet((byte) -17);
        connection.send(p);
        p.close();
    }

    /**
     * Type 28 with two single bytes. The catch block is empty, so a failure leaves no trace, and
     * close runs only when the send succeeded.
     */
    public final void sendPair(int a, int b) {
        Packet p = new Packet((byte) 28);
        try {
            p.getOutput().writeByte(a);
            p.getOutput().writeByte(b);
            connection.send(p);
            p.close();
        } catch (Exception e) { }
    }

    /**
     * Suppresses a packet when both coordinates equal the last ones sent. Example: after a send of
     * (10, 20), a call with (10, 20) returns at once, while (10, 21) is sent.
     */
    public final void sendPosition(final int x, final int y){
        try {
            // The comparison uses full ints but the packet carries only 16 bits per coordinate.
            // For example, x = 65536 differs from lastX = 0 and is sent, yet it encodes the same
            // bytes as 0.
            if ( x - lastX == 0 && y - lastY == 0 )
                return;
            Packet packet = new Packet((byte) 1);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The last values are stored before the send, so repeating these coordinates is
            // skipped even if this send throws.
            this.lastX = x;
            this.lastY = y;
            connection.send(packet);
            packet.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * The subtype -126 is written by hand after type -28, which gives the same layout as
     * beginNotice((byte) -126). The send sits outside the try, so the packet goes out even if the
     * string write threw.
     */
    public final void sendLookup(final String text) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-126);
            packet.getOutput().writeUTF(text);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }
    
    /**
     * The text comes first, then a and b as single bytes. As in sendLookup, the send happens even
     * after a failed write.
     */
    public final void sendNamedPair(final String text, int a, int b) {
        // Builds the same header and subtype layout as beginNotice((byte) -125).
        Packet packet = new Packet((byte) -28);
        try {
            packet.getOutput().writeByte(-125);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }


    /**
     * Notice subtype -108 followed by one byte. Under the action header, subtype -108 belongs to
     * sendEquip instead.
     */
    public final void sendSlot(int a) {
        Packet p = null;
        try {
            p = beginNotice((byte) -108);
            p.getOutput().writeByte(a);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace();}
        finally {
            // The finally block closes the packet whether the send succeeded or threw.
            p.close();
        }
    }
     

    /**
     * Type 42 with two single bytes in argument order.
     */
    public final void sendItemMove(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 42);
            p.getOutput().writeByte(a);
            p.getOutput().writeByte(b);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }

    }
     

    /**
     * Type 94: a 4-byte int and then one byte, 5 body bytes in all.
     */
    public final void sendValueCount(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 94);
            p.getOutput().writeInt(a);
            p.getOutput().writeByte(b);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }

    }

    /**
     * Action subtype -109 followed by a byte and then a short. sendEquip uses the same header but
     * writes the short first.
     */
    public final void sendUseItem(int a, int b) {
        Packet p = null;
        try {
            p = beginAction((byte) -109);
            p.getOutput().writeByte(a);
            p.getOutput().writeShort(b);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }

    }
     

    /**
     * Action subtype -108: the code as a 16-bit short, then the slot as a byte. For example, code
     * 70000 keeps only its low 16 bits and goes out as 4464.
     */
    public final void sendEquip(final int code, final int slot) {
        Packet p = null;
        try {
            p = beginAction((byte) -108);
            p.getOutput().writeShort(code);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 15 with a single id byte.
     */
    public final void sendSelect(final int id) {
        Packet p = null;
        try {
            p = new Packet((byte) 15);
            p.getOutput().writeByte(id);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 117 with the slot as one byte. sendDiscard builds exactly the same bytes.
     */
    public final void sendDrop(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 117);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 108 with the slot as one byte.
     */
    public final void sendRemove(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 108);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Produces the same type 117, one-byte packet as sendDrop, so the receiver cannot tell the two
     * calls apart.
     */
    public final void sendDiscard(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 117);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 16 with the slot byte. sendDecline differs only in using type 17.
     */
    public final void sendAccept(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 16);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 17 with the slot byte.
     */
    public final void sendDecline(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 17);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Sends type 11 with the slot byte, then inspects the local slot. The check runs after the
     * packet has been closed, whether or not the send succeeded.
     */
    public final void sendActivate(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 11);
            p.getOutput().writeByte(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
        // slot must be a valid index into GameCharacter.getInstance().slots, or this line throws
        // out of the method. When that slot holds an item whose type.kind is 24, the player is
        // refreshed and an empty chat message is added.
        if(GameCharacter.getInstance().slots[slot]!=null&&GameCharacter.getInstance().slots[slot].type.kind==24){Player.getInstance().refresh();ChatPanel.addMessage("");}
    }
     

    /**
     * Clears GameState.selection before encoding. The packet is type 14: the slot byte, then the
     * count as an int only when it is above 1. Example: count 5 gives 5 body bytes, while count 1,
     * 0 or a negative value gives just the slot byte.
     */
    public final void sendCount(final int slot, final int count) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 14);
            p.getOutput().writeByte(slot);
            if ( count > 1 ) {
                p.getOutput().writeInt(count);
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 14 layout as sendCount but leaves GameState.selection as it is.
     */
    public final void sendQuantity(int a, int b){
        Packet p = null;
        try {
            p = new Packet((byte) 14);
            p.getOutput().writeByte(a);
            if ( b > 1 ) {
                p.getOutput().writeInt(b);
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Clears the selection, then writes type 13: two bytes, plus the third argument as a short
     * only when it is above 1. Example: (3, 2, 1) gives 2 body bytes and (3, 2, 7) gives 4.
     */
    public final void sendBytePairOpt(int slot, int count, int l) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 13);
            p.getOutput().writeByte(slot);
            p.getOutput().writeByte(count);
            if ( l > 1 ) {
                p.getOutput().writeShort(l);
            }
            connection.send(p);
        }
        catch ( Exception e )
            {  e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 13 layout as sendBytePairOpt without clearing the selection.
     */
    public final void sendBytePair(int slot, int count, int l) {
        Packet p = null;
        try {
            p = new Packet((byte) 13);
            p.getOutput().writeByte(slot);
            p.getOutput().writeByte(count);
            if ( l > 1 ) {
                p.getOutput().writeShort(l);
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 41 with a 16-bit value. Despite its name, the slot argument is written as a short, not
     * a byte.
     */
    public final void sendShort(final int slot) {
        Packet p = null;
        try {
            p = new Packet((byte) 41);
            p.getOutput().writeShort(slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Action subtype -77 with no further body.
     */
    public final void sendClose() {
        Packet p = null;
        try {
            p = beginAction((byte) -77);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 36 with no body.
     */
    public final void sendOpen(){
        Packet p = null;
        try {
            p = new Packet((byte) 36);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 12 with two bytes in argument order.
     */
    public final void sendSwap(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 12);
            p.getOutput().writeByte(a);
            p.getOutput().writeByte(b);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 40 with one short. Values outside the 16-bit range keep only their low 16 bits.
     */
    public final void sendRequestShort(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 40);
            p.getOutput().writeShort(v);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 29 with three single bytes. Compare sendThreeBytesB, which sends three bytes under
     * notice subtype -88.
     */
    public final void sendTripleBytes(int a, int b, int c) {
        Packet p = null;
        try {
            p = new Packet((byte) 29);
            p.getOutput().writeByte(a);
            p.getOutput().writeByte(b);
            p.getOutput().writeByte(c);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }

    }
     

    /**
     * Type 34. The argument is already a short, so all 16 bits are written unchanged.
     */
    public final void sendShortCode(final short v) {
        Packet p = null;
        try {
            p = new Packet((byte) 34);
            p.getOutput().writeShort(v);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 92: a short code, then a UTF string. sendShortTextByte sends the same fields and adds
     * one trailing byte.
     */
    public final void sendShortText(final short code, final String t) {
        Packet p = null;
        try {
            p = new Packet((byte) 92);
            p.getOutput().writeShort(code);
            p.getOutput().writeUTF(t);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Action subtype -103 followed by one byte. sendIntO uses subtype -103 under the notice header
     * with an int.
     */
    public final void sendDelete(int a) {
        Packet p = null;
        try {
            p = beginAction((byte) -103);
            p.getOutput().writeByte(a);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -107 with no body. sendStart is the neighbouring subtype -106.
     */
    public final void sendStop(){
        Packet p = null;
        try {
            p = beginAction((byte) -107);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -106 with no body.
     */
    public final void sendStart() {
        Packet p = null;
        try {
            p = beginAction((byte) -106);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -105 followed by a 4-byte int.
     */
    public final void sendCodeInt(int a) {
        Packet p = null;
        try {
            p = beginAction((byte) -105);
            p.getOutput().writeInt(a);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -104 followed by a 4-byte int. Under the notice header, -104 is sendIntPair.
     */
    public final void sendCodeIntB(int a) {
        Packet p = null;
        try {
            p = beginAction((byte) -104);
            p.getOutput().writeInt(a);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Clears the selection, then writes type 19 with one byte per non-null entry, with no count in
     * front. Example: {a, null, b} sends two bytes, a.slot and b.slot, and an empty or all-null
     * array sends only the type.
     */
    public final void sendItemList(Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 19);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Clears the selection, then writes type 21: the flag, the target slot, and the slot of each
     * non-null list entry. targetItem must not be null, because its slot is read before the list.
     */
    public final void sendMoveItems(Unit targetItem, Unit[] itemList, boolean withQuantities) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 21);
            p.getOutput().writeBoolean(withQuantities);
            p.getOutput().writeByte(targetItem.slot);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 21 layout as sendMoveItems with the flag fixed to false, and leaves the
     * selection unchanged.
     */
    public final void sendMoveItemsNoFlag(Unit targetItem, Unit[] itemList) {
        Packet p = null;
        try {
            p = new Packet((byte) 21);
            p.getOutput().writeBoolean(false);
            p.getOutput().writeByte(targetItem.slot);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }


    /**
     * Clears the selection and sends type 20 with the slot of each non-null entry, in array order.
     */
    public final void sendItemListChecked(Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 20);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 20 body as sendItemListChecked without clearing the selection.
     */
    public final void sendItemListPlain(Unit[] itemList) {
        Packet p = null;
        try {
            p = new Packet((byte) 20);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Clears the selection and sends type 22 with the slot of the one given item, which must not
     * be null.
     */
    public final void sendItemUse(Unit item) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 22);
            p.getOutput().writeByte(item.slot);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 44 with one int.
     */
    public final void sendDataInt(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 44);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 99 with one int.
     */
    public final void sendScoreInt(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 99);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
            {
            e.printStackTrace();
            }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 106 with one int.
     */
    public final void sendLevelInt(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 106);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
            {
                e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 107 with one byte.
     */
    public final void sendFlagByte(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 107);
            p.getOutput().writeByte(b);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 66 with one int.
     */
    public final void sendTimerInt(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 66);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 56 with no body.
     */
    public final void sendQueryMap() {
        Packet p = null;
        try {
            p = new Packet((byte) 56);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 57 with no body.
     */
    public final void sendQueryList(){
        Packet p = null;
        try {
            p = new Packet((byte) 57);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 46 with no body.
     */
    public final void sendQueryInfo() {
        Packet p = null;
        try {
            p = new Packet((byte) 46);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 45: the count as an int, then the number of non-null cards as a byte, then their slots.
     * Two passes are needed so that the filled count can come before the slots. Example: {x, null,
     * y} with count 7 writes 7, then 2, then x.slot and y.slot.
     */
    public final void sendCountedItems(int count, Unit[] cards) {
        Packet p = null;
        try {
            p = new Packet((byte) 45);
            p.getOutput().writeInt(count);
            int filled = 0;
            for ( int i = 0; i < cards.length; i++ ) {
                if ( cards[i] != null ) {
                    filled++;
                }
            }
            p.getOutput().writeByte(filled);
            for ( int i = 0; i < cards.length; i++ ) {
                if ( cards[i] != null ) {
                    p.getOutput().writeByte(cards[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Picks one of three layouts from which lists have entries. Nothing is sent when mode is 0 or
     * both lists are empty. The catch returns quietly without printing anything.
     */
    public final void sendSelection(final CardList itemList, final CardList stateList, final int mode) {
        Packet p = null;
        if ( mode == 0 ) {
            return;
        }
        try {
            if ( itemList.size() > 0 && stateList.size() > 0 ) {
                // with both lists filled, the mode picks the packet type
                switch ( mode ) {
                case 1:
                    p = new Packet((byte) 4);
                    break;
                case 2:
                    p = new Packet((byte) 73);
                    break;
                }
                // The item count byte comes first, but no count is written for the state list,
                // which simply follows the item indexes.
                p.getOutput().writeByte(itemList.size());
                for ( int i = 0; i < itemList.size(); i++ ) {
                    // Every item element must be a Slot, and its index is written as one byte.
                    Slot item = (Slot)itemList.elementAt(i);
                    p.getOutput().writeByte(item.index);
                }
                for ( int i = 0; i < stateList.size(); i++ ) {
                    GameCharacter state = (GameCharacter)stateList.elementAt(i);
                    // A null entry in the state list is sent as the id -1, so the list keeps its
                    // length on the wire.
                    if ( state != null ) {
                        p.getOutput().writeInt(state.id);
                    }
                    else {
                        p.getOutput().writeInt(-1);
                    }
                }
            }
            else {
                // When only items are present, type 60 carries the item indexes with no count byte
                // in front.
                if ( itemList.size() > 0 ) {
                    p = new Packet((byte) 60);
                    for ( int i = 0; i < itemList.size(); i++ ) {
                        Slot item = (Slot)itemList.elementAt(i);
                        p.getOutput().writeByte(item.index);
                    }
                }
                else {
                    if ( stateList.size() > 0 ) {
                        // When only states are present, type 61 carries their ids as ints. Here
                        // there is no null check: a null element throws, and the catch returns
                        // without sending.
                        p = new Packet((byte) 61);
                        for ( int i = 0; i < stateList.size(); i++ ) {
                            GameCharacter state = (GameCharacter)stateList.elementAt(i);
                            p.getOutput().writeInt(state.id);
                        }
                    }
                }
            }
            // The state-only branch is skipped when both lists are empty, so p is still null at
            // this point.
            if ( p == null ) {
                return;
            }
            connection.send(p);
            p.close();
        }
        catch ( Exception ex )
            { return; }
    }

    /**
     * Type -14 with one short.
     */
    public final void sendShortValue(int a){
                Packet packet = null;
                try {
                        packet = new Packet((byte) -14);
                        packet.getOutput().writeShort(a);
                        connection.send(packet);
                }
                catch ( Exception ex )
                    { ex.printStackTrace(); }
                finally {
                    packet.close();
                }
        }

        /**
         * Type -12 with one byte.
         */
        public final void sendByteValue(int a){
                Packet packet = null;
                try {
                        packet = new Packet((byte) -12);
                        packet.getOutput().writeByte(a);
                        connection.send(packet);
                }
                catch ( Exception ex )
                    { ex.printStackTrace(); }
                finally {
                    packet.close();
                }
        }


        /**
         * Type -9 with no body.
         */
        public final void sendEnd(){

                Packet packet = null;
                try {
                        packet = new Packet((byte) -9);
                        connection.send(packet);
                }
                catch ( Exception ex )
                    { ex.printStackTrace(); }
                finally {
                    packet.close();
                }
        }

        /**
         * Type -10 with no body.
         */
        public final void sendCancel(){
                Packet packet = null;
                        try {
                                packet= new Packet((byte) -10);
                                connection.send(packet);
                        }
                        catch ( Exception ex )
                            { ex.printStackTrace(); }
                        finally {
                            packet.close();
                        }
        }

        /**
         * Type 47 with two bytes in argument order.
         */
        public final void sendTargetPair(int a, int b)
        {Packet packet = null;
         try {
             packet = new Packet((byte) 47);
             packet.getOutput().writeByte(a);
             packet.getOutput().writeByte(b);
             connection.send(packet);
         }
         catch(Exception e)
         {
             e.printStackTrace();
         } finally {
             packet.close();
         }
         }
         

        /**
         * Type -23 with one UTF string.
         */
        public final void sendMessage(final String text) {
        Packet p = null;
        try {
            p = new Packet((byte) -23);
            p.getOutput().writeUTF(text);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Notice subtype -78 followed by a UTF string.
     */
    public final void sendNameQuery(final String text) {
        Packet p = null;
        try {
            p = beginNotice((byte) -78);
            p.getOutput().writeUTF(text);
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Notice subtype -122 with no body. Request subtype -122 is sendText, a different message.
     */
    public final void sendQueryA(){

        Packet packet = null;
        try {packet = beginNotice((byte) -122);connection.send(packet);}
        catch(Exception e)
        {
            e.printStackTrace();
        } finally {
            packet.close();
        }
        }
        

        /**
         * Notice subtype -121 with no body.
         */
        public final void sendQueryB(){

        Packet packet = null;
        try{packet = beginNotice((byte) -121);connection.send(packet);}
        catch(Exception e){e.printStackTrace();}
        finally{packet.close();}
        }
        

        /**
         * Notice subtype -120 with no body.
         */
        public final void sendQueryC(){

        Packet packet = null;
        try{packet = beginNotice((byte) -120);connection.send(packet);}
        catch(Exception e){e.printStackTrace();}
        finally{packet.close();}
        }

    /**
     * Notice subtype -119 with no body.
     */
    public final void sendQueryD(){

        Packet packet = null;
        try{packet = beginNotice((byte) -119);connection.send(packet);}
        catch(Exception e){e.printStackTrace();}
        finally{packet.close();}
        }

        /**
         * Notice subtype -101 with no body.
         */
        public final void sendQueryE(){
            Packet packet = null;
            try{packet = beginNotice((byte) -101);connection.send(packet);}
            catch(Exception e){e.printStackTrace();}
            finally{packet.close();}
        }


    /**
     * Type 43 with one int.
     */
    public final void sendHealth(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 43);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
            {
            e.printStackTrace();
            }
        finally {
            p.close();
        }
    }

    /**
     * Type 59 with one UTF string.
     */
    public final void sendRename(final String v) {
        Packet p = null;
        try {
            p = new Packet((byte) 59);
            p.getOutput().writeUTF(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }

    }

    /**
     * Type 80 with one int.
     */
    public final void sendGold(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 80);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 81 with one int, next to type 80 used by sendGold.
     */
    public final void sendExp(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 81);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 65 with one int.
     */
    public final void sendSkill(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 65);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
        {  e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 68 with one int.
     */
    public final void sendRate(final int v) {
        Packet p = null;
        try {
            p = new Packet((byte) 68);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Action subtype -79 with one int. Notice subtype -79 is sendQueryP.
     */
    public final void sendTech(final int v) {
        Packet p = null;
        try {
            p = beginAction((byte) -79);
            p.getOutput().writeInt(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 79 with one UTF string.
     */
    public final void sendTitle(final String name) {
        Packet p = null;
        try {
            p = new Packet((byte) 79);
            p.getOutput().writeUTF(name);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Notice subtype -109 with one byte. Action subtype -109 is sendUseItem.
     */
    public final void sendByteB(final int v) {
        Packet p = null;
        try {
            p = beginNotice((byte) -109);
            p.getOutput().writeByte(v);
            connection.send(p);
        }
        catch ( Exception e )
        {  e.printStackTrace(); }
        finally {
            p.close();
        }

    }
     

    /**
     * Action subtype -93 with one byte. Notice subtype -93 is sendTextL.
     */
    public final void sendByteC(final int v) {
        Packet p = null;
        try {
            p = beginAction((byte) -93);
            p.getOutput().writeByte(v);
            connection.send(p);
        }
        catch ( Exception e )
        {  e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -87 with one byte. Notice subtype -87 is sendTextM.
     */
    public final void sendByteD(final int v) {
        Packet p = null;
        try {
            p = beginAction((byte) -87);
            p.getOutput().writeByte(v);
            connection.send(p);
        }
        catch ( Exception e )
        {  e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Action subtype -86 with one byte.
     */
    public final void sendByteE(final int v) {
        Packet p = null;
        try {
            p = beginAction((byte) -86);
            p.getOutput().writeByte(v);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Sends the selected index of GameCharacter.getInstance() as one byte, so that state must exist when
     * this is called.
     */
    public final void sendStatus() {
        Packet p = null;
        try {
            p = new Packet((byte) 74);
            // Only the low 8 bits of selectedIndex are written.
            p.getOutput().writeByte(GameCharacter.getInstance().selectedIndex);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.close();
        }
    }
     

    /**
     * Action subtype -88 with no body. Notice subtype -88 carries three bytes in sendThreeBytesB.
     */
    public final void sendPing() {
        Packet packet = null;
        try {
            packet = beginAction((byte) -88);
            connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.close();
        }
    }

        /**
         * Action subtype -76 followed by a boolean.
         */
        public final void sendFlag(boolean fb){
                Packet p = null;
                try{p = beginAction((byte) -76);
                        p.getOutput().writeBoolean(fb);
                        connection.send(p);
                }
                catch ( Exception e )
              { e.printStackTrace(); }
                finally {
                    p.close();
                }

        }
     

        /**
         * Type 83 with no body.
         */
        public final void sendRelease(){
                Packet packet = null;
                        try { packet = new Packet((byte) 83);
                        connection.send(packet); }
                        catch(Exception e){e.printStackTrace();}
                        finally {
                            packet.close();
                        }
        }

        /**
         * Action subtype -85 with no body. Notice subtype -85 is sendByteInt.
         */
        public final void sendHold(){
                Packet packet = null;
                        try {packet = beginAction((byte) -85);
                        connection.send(packet); }
                        catch(Exception e){e.printStackTrace();}
                        finally {
                            packet.close();
                        }
        }

    /**
     * Type 100 with one byte.
     */
    public final void sendByteF(int a)
    {Packet p = null;
     try {
         p = new Packet((byte) 100);
         p.getOutput().writeByte(a);
         connection.send(p);
     }
     catch (Exception e)
     {
         e.printStackTrace();
     } finally {
         p.close();
     }
     }
     
        /**
         * The count byte comes first, then one int id per entry. Every element must be a
         * GameCharacter. A null or a different type throws, and nothing is sent.
         */
        public final void sendIdList(CardList spriteList){
       Packet p = null;
            try {
                p = new Packet((byte) 25);
                // Only the low 8 bits of the size are written. A list of 256 elements would be
                // announced as 0 while all 256 ids are still written.
                p.getOutput().writeByte(spriteList.size());
                for ( int i = 0; i < spriteList.size(); i++ ) {
                    GameCharacter state = (GameCharacter)spriteList.elementAt(i);
                    p.getOutput().writeInt(state.id);
                }
                connection.send(p);
            }
            catch ( Exception ex )
            { ex.printStackTrace(); }
            finally {
                p.close();
            }
        }

        /**
         * Action subtype -84 with no body.
         */
        public final void sendReset(){
                Packet p = null;
                try {
                        p = beginAction((byte) -84);
                        connection.send(p);

                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }

        /**
         * Action subtype -83 followed by a UTF string.
         */
        public final void sendTextC(String s){
                Packet p = null;
                try {

                    p = beginAction((byte) -83);
                    p.getOutput().writeUTF(s);
                    connection.send(p);

                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }

        /**
         * Type 23 with one UTF string. sendTextE uses the next type, 24.
         */
        public final void sendTextD(String s){
                Packet p = null;
                try {

                    p = new Packet((byte) 23);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }
     
        /**
         * Type 24 with one UTF string.
         */
        public final void sendTextE(String s){
                Packet p = null;
                try {

                    p = new Packet((byte) 24);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }
     
        /**
         * Type 93: the string followed by a constant zero byte.
         */
        public final void sendTextF(String s){
                Packet p = null;
                try {
                    p = new Packet((byte) 93);
                    p.getOutput().writeUTF(s);
                    p.getOutput().writeByte(0);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
         }
         
     
        /**
         * Type -20 with one UTF string.
         */
        public final void sendTextG(String s){
                Packet p = null;
                try {

                    p = new Packet((byte) -20);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }
     
        /**
         * Type -21 with one string. sendJoined uses the same type and adds a byte after the
         * string.
         */
        public final void sendTextH(String s){
                Packet p = null;
                try {

                    p = new Packet((byte) -21);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }

        /**
         * Type -22 with two UTF strings in argument order.
         */
        public final void sendPairText(String s0, String s1){
                Packet p = null;
                try {

                    p = new Packet((byte) -22);
                    p.getOutput().writeUTF(s0);
                    p.getOutput().writeUTF(s1);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                    p.close();
                }
        }


        /**
         * Type -19 with one UTF string.
         */
        public final void sendTextI(String s){
                Packet p = null;
                try {

                    p = new Packet((byte) -19);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}

        }

        /**
         * Notice subtype -99 with two UTF strings.
         */
        public final void sendPairTextB(String s, String s1){
                Packet p = null;
                try {
                    p = beginNotice((byte) -99);
                    p.getOutput().writeUTF(s);
                    p.getOutput().writeUTF(s1);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Action subtype -67: the name, then the array length as an int, then the raw bytes, then
         * id. The length prefix marks where the data ends and id begins. Example: a 3-byte array
         * writes 3 and then those 3 bytes before id. d must not be null, because its length is
         * read first.
         */
        public final void sendBlob(String s, byte[] d, byte id){
                Packet p = null;
                try {

                    p = beginAction((byte) -67);
                    p.getOutput().writeUTF(s);
                    p.getOutput().writeInt(d.length);
                    p.getOutput().write(d);
                    p.getOutput().writeByte(id);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Action subtype -65 with one UTF string.
         */
        public final void sendTextJ(String s){
                Packet p = null;
                try {

                    p = beginAction((byte) -65);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -97. The int is written before the string, the reverse of the parameter
         * order.
         */
        public final void sendNamedInt(String s, int v){
                Packet p = null;
                try {

                    p = beginNotice((byte) -97);
                    p.getOutput().writeInt(v);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }
     

        /**
         * Notice subtype -115 with one int.
         */
        public final void sendIntF(int a){
                Packet p = null;
                try {

                    p = beginNotice((byte) -115);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }
     

        /**
         * Notice subtype -113 with no body. Subtypes -114 through -111 are all bodiless notices,
         * sent by sendQueryI, F, G and H.
         */
        public final void sendQueryF(){
                Packet p = null;
                try {
                    p = beginNotice((byte) -113);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -112 with no body.
         */
        public final void sendQueryG(){
                Packet p = null;
                try {
                    p = beginNotice((byte) -112);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -111 with no body.
         */
        public final void sendQueryH(){
                Packet p = null;
                try {
                    p = beginNotice((byte) -111);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -114 with no body.
         */
        public final void sendQueryI(){
                Packet p = null;
                try {
                    p = beginNotice((byte) -114);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Action subtype -63 with one int.
         */
        public final void sendIntG(int a){

                Packet p = null;
                try {

                    p = beginAction((byte) -63);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }
     

        /**
         * Action subtype -61 with one int. Notice subtype -61 is sendStringRole.
         */
        public final void sendIntH(int a){

                Packet p = null;
                try {

                    p = beginAction((byte) -61);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Action subtype -62 with one int. Notice subtype -62 is sendQueryN.
         */
        public final void sendIntI(int a){

                Packet p = null;
                try {

                    p = beginAction((byte) -62);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Action subtype -60 with one int. Notice subtype -60 is sendRoleB.
         */
        public final void sendIntJ(int a){

                Packet p = null;
                try {

                    p = beginAction((byte) -60);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -95 with one UTF string.
         */
        public final void sendTextK(String s){

                Packet p = null;
                try {

                    p = beginNotice((byte) -95);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -94: the string, then the low 8 bits of t.
         */
        public final void sendTextByte(String s, int t){

                Packet p = null;
                try {

                    p = beginNotice((byte) -94);
                    p.getOutput().writeUTF(s);
                    p.getOutput().writeByte(t);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -93 with one UTF string.
         */
        public final void sendTextL(String s){

                Packet p = null;
                try {

                    p = beginNotice((byte) -93);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }
     

        /**
         * Notice subtype -92 with no body.
         */
        public final void sendQueryJ(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -92);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -90 with one int.
         */
        public final void sendIntK(int a){

                Packet p = null;
                try {

                    p = beginNotice((byte) -90);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -89 with one int.
         */
        public final void sendIntL(int a){

                Packet p = null;
                try {

                    p = beginNotice((byte) -89);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -91 with no body.
         */
        public final void sendQueryK(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -91);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -88 with three bytes in argument order.
         */
        public final void sendThreeBytesB(int a, int b, int c){

                Packet p = null;
                try {

                    p = beginNotice((byte) -88);
                    p.getOutput().writeByte(a);
                    p.getOutput().writeByte(b);
                    p.getOutput().writeByte(c);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -87 with one UTF string.
         */
        public final void sendTextM(String s){

                Packet p = null;
                try {

                    p = beginNotice((byte) -87);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -70 with one UTF string.
         */
        public final void sendTextN(String s){

                Packet p = null;
                try {

                    p = beginNotice((byte) -70);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -68 with no body.
         */
        public final void sendQueryL(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -68);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -69 with no body.
         */
        public final void sendQueryM(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -69);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -62 with no body.
         */
        public final void sendQueryN(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -62);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -85: one byte and then a 4-byte int.
         */
        public final void sendByteInt(int b, int i)
            {
            Packet p = null;
             try {
                 p = beginNotice((byte) -85);
                 p.getOutput().writeByte(b);
                 p.getOutput().writeInt(i);
                 connection.send(p);
             }
                 catch(Exception e)
                 {e.printStackTrace();}
                      finally {
                     p.close();
                 }
                }

        /**
         * Notice subtype -105 with one int.
         */
        public final void sendIntM(int a){

                Packet p = null;
                try {

                    p = beginNotice((byte) -105);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                    }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {
                p.close();}
        }

        /**
         * Notice subtype -102 with one int.
         */
        public final void sendIntN(int a){

                Packet p = null;
                try {

                    p = beginNotice((byte) -102);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                    }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {p.close();}
        }

        /**
         * Notice subtype -104 with two ints in argument order.
         */
        public final void sendIntPair(int a0, int a1){

                Packet p = null;
                try {

                    p = beginNotice((byte) -104);
                    p.getOutput().writeInt(a0);
                    p.getOutput().writeInt(a1);
                    connection.send(p);
                    }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {p.close();}
        }

        /**
         * Notice subtype -103 with one int.
         */
        public final void sendIntO(int a){

                Packet p = null;
                try {

                    p = beginNotice((byte) -103);
                    p.getOutput().writeInt(a);
                    connection.send(p);
                    }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {p.close();}
        }

        /**
         * Notice subtype -82 with no body.
         */
        public final void sendQueryO(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -82);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                finally {p.close();}
        }

        /**
         * Notice subtype -79 with no body.
         */
        public final void sendQueryP(){

                Packet p = null;
                try {

                    p = beginNotice((byte) -79);
                    connection.send(p);
                }
                catch ( Exception e )
           { e.printStackTrace(); }
                 finally {p.close();}
        }

        /**
         * Type 102: the slot of uCard as a byte, then itType as an int. uCard must not be null.
         */
        public final void sendItemValue(Unit uCard, int itType){
               Packet p = null;
             try {
                 p = new Packet((byte) 102);
                 p.getOutput().writeByte(uCard.slot);
                 p.getOutput().writeInt(itType);
                 connection.send(p);
             }
             catch(Exception e){e.printStackTrace();}
        finally {
        p.close();
        }
          }

        /**
         * Type 104 with one int.
         */
        public final void sendIntP(int value){

          Packet p = null;
              try
             {
                               p = new Packet((byte) 104);
                               p.getOutput().writeInt(value);
                               connection.send(p);
                           }
                           catch(Exception e){e.printStackTrace();}
                           finally {
                           p.close();
                           }
              }

        /**
         * Type 105 with one int.
         */
        public final void sendIntQ(int value){

          Packet p = null;
                try
               {
                                 p = new Packet((byte) 105);
                                 p.getOutput().writeInt(value);
                                 connection.send(p);
                             }
                             catch(Exception e){e.printStackTrace();}
                             finally {
                             p.close();
                             }
                }

        /**
         * Notice subtype -72 with the low 8 bits of the static Player.playerId.
         */
        public final void sendItemRole(){

          Packet p = null;
              try
                {
                p = beginNotice((byte) -72);
                p.getOutput().writeByte(Player.playerId);
                connection.send(p);
                }
            catch(Exception e){e.printStackTrace();}
            finally {p.close();}
        }

        /**
         * Notice subtype -61: the Player.playerId byte, then the string.
         */
        public final void sendStringRole(String s){

          Packet p = null;
              try{
                  p = beginNotice((byte) -61);
                    p.getOutput().writeByte(Player.playerId);
                    p.getOutput().writeUTF(s);
                    connection.send(p);
              }
              catch(Exception e){e.printStackTrace();}
              finally {p.close();}

        }

        /**
         * Notice subtype -60 with the Player.playerId byte only.
         */
        public final void sendRoleB(){

          Packet p = null;
              try
                {
                p = beginNotice((byte) -60);
                p.getOutput().writeByte(Player.playerId);
                connection.send(p);
                }
            catch(Exception e){e.printStackTrace();}
            finally {p.close();}
        }

        /**
         * Clears the selection and writes type 110. The first loop adds at most one slot, from the
         * first entry whose type id is 10 or 11. The second loop adds every entry with id 455 or
         * 456. Example: ids {455, 10, 11, 456} give slots for index 1, then index 0, then index 3.
         */
        public final void sendItemsSpecial(Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 110);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 10 || itemList[i].type.id == 11) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                    // The break ends the loop after the first match, so a second entry with id 10
                    // or 11 is never written.
                    break;
                }
            }
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 455 || itemList[i].type.id == 456) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e ) {e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 110 body as sendItemsSpecial but scans exactly indexes 0 to 23. The
     * array must have at least 24 entries, entries beyond that are ignored, and the selection is
     * not cleared.
     */
    public final void sendItemsSpecialFixed(Unit[] itemList) {
        Packet p = null;
        try {
            p = new Packet((byte) 110);
            for ( int i = 0; i < 24; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 10 || itemList[i].type.id == 11) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                    break;
                }
            }
            for ( int i = 0; i < 24; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 455 || itemList[i].type.id == 456) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e ) { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Clears the selection and sends type 111: the target slot, then the slot of every entry whose
     * type id is 455, 456 or 457.
     */
    public final void sendItemsFilter(Unit targetItem, Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 111);
            p.getOutput().writeByte(targetItem.slot);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 455 || itemList[i].type.id == 456 || itemList[i].type.id == 457) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e ) { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Builds the same type 111 body as sendItemsFilter over exactly 24 indexes, without clearing
     * the selection. The array must be at least 24 long.
     */
    public final void sendItemsFilterFixed(Unit targetItem, Unit[] itemList) {
        Packet p = null;
        try {
            p = new Packet((byte) 111);
            p.getOutput().writeByte(targetItem.slot);
            for ( int i = 0; i < 24; i++ ) {
                if ( itemList[i] != null && (itemList[i].type.id == 455 || itemList[i].type.id == 456 || itemList[i].type.id == 457) ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e ) { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 112: the target slot, then the slot of each entry with type id 454. The packet is sent
     * only when there are at least 20 such entries. Example: 19 matches show the message and
     * return, while 20 matches send 21 body bytes.
     */
    public final void sendItemsCount(Unit targetItem, Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 112);
            p.getOutput().writeByte(targetItem.slot);
            int levelCount = 0;
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null && itemList[i].type.id == 454 ) {
                    p.getOutput().writeByte(itemList[i].slot);
                    levelCount++;
                }
            }
            // The slots are already written when this check fails. The early return skips the
            // send, and the finally block still closes the packet.
            if ( levelCount < 20 ) {
                GameState.showMessage(ClientConstants.messageBagFull);
                return;
            }
            connection.send(p);
        }
        catch ( Exception e ) { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 113 with one short.
     */
    public final void sendShortNum(int a) {
        Packet p = null;
        try {
            p = new Packet((byte) 113);
            p.getOutput().writeShort(a);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

        /**
         * Joins the two strings with one space, then sends type -21 with that string and a
         * trailing id byte. Example: "ab" and "cd" become "ab cd". The catch block is empty, so
         * failures leave no trace.
         */
        public final void sendJoined(String s0, String s1, byte id)
        {
            Packet p = null;
            // StringBuffer.append turns a null argument into the text "null", so null inputs still
            // produce a string.
            String s  = (new StringBuffer()).append(s0).append(" ").append(s1).toString();
            try {
                p = new Packet((byte) -21);
                p.getOutput().writeUTF(s);
                p.getOutput().writeByte(id);
                connection.send(p);
            }
            catch(Exception e){}
            finally{p.close();}
            }
         

    /**
     * Type 118 with the string first and the short second, the reverse of sendShortText's order.
     * sendStrings also uses type 118 with three strings.
     */
    public final void sendShortText2(short code, String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 118);
            p.getOutput().writeUTF(s);
            p.getOutput().writeShort(code);
            connection.send(p);
        }
        catch ( Exception e )
        { e.printStackTrace(); }
        finally {
            p.close();
        }
    }
     

    /**
     * Type 119. Although the parameter is a short, only its low 8 bits go out: code 300 is sent as
     * 44.
     */
    public final void sendShortByte(short code){
            Packet p = null;
            try {
                p = new Packet((byte) 119);
                p.getOutput().writeByte(code);
                connection.send(p);
            }
            catch ( Exception e )
            { e.printStackTrace(); }
            finally {
                p.close();
            }
          }

        /**
         * Request subtype -123 with three UTF strings. The packet is closed only after a
         * successful send, inside the try.
         */
        public final void sendTriText(String s0, String s1, String s2)
        {Packet packet = null;
         try {
             packet = beginRequest((byte) -123);
             packet.getOutput().writeUTF(s0);
             packet.getOutput().writeUTF(s1);
             packet.getOutput().writeUTF(s2);
             connection.send(packet);
             packet.close();
         }
         catch(IOException e) {e.printStackTrace();}
     }

           /**
            * Type 121: the id byte, then the UTF text.
            */
           public final void sendByteText(byte id, String text)
        {Packet p = null;
         try {
             p = new Packet((byte) 121);
             p.getOutput().writeByte(id);
             p.getOutput().writeUTF(text);
             connection.send(p);
         }
         catch(Exception e){e.printStackTrace();}
         finally {p.close();}
       }

        /**
         * Notice subtype 122: the id byte, then only the low 8 bits of code. With id 4 this
         * produces the same bytes as sendTypeByte.
         */
        public final void sendByteShort(byte id, short code){
            Packet p = null;
            try {
                p = beginNotice((byte) 122);
                p.getOutput().writeByte(id);
                p.getOutput().writeByte(code);
                connection.send(p);
            }
            catch(Exception e){e.printStackTrace();}
            finally {p.close();}
        }

        /**
         * Type 92 with the same code and string as sendShortText, plus a trailing id byte.
         */
        public final void sendShortTextByte(short code, String txt, byte id)
        {Packet p = null;
         try {
             p = new Packet((byte) 92);
             p.getOutput().writeShort(code);
             p.getOutput().writeUTF(txt);
             p.getOutput().writeByte(id);
             connection.send(p);
         }
         catch(Exception e)
         {e.printStackTrace();}
         finally
         {p.close();}
     }

        /**
         * Type 123 with seven UTF strings in parameter order. The close runs only on the success
         * path.
         */
        public final void sendSevenStrings(String s, String s1, String s2, String s3,
                                           String s4, String s5, String s6)
        {Packet packet = null;
         try {
             packet = new Packet((byte) 123);
             packet.getOutput().writeUTF(s);
             packet.getOutput().writeUTF(s1);
             packet.getOutput().writeUTF(s2);
             packet.getOutput().writeUTF(s3);
             packet.getOutput().writeUTF(s4);
             packet.getOutput().writeUTF(s5);
             packet.getOutput().writeUTF(s6);
             connection.send(packet);
             packet.close();
         }
         catch(Exception e) {e.printStackTrace();}
     }

        /**
         * Notice subtype 122 with a fixed byte 4 and then id. This matches sendByteShort called
         * with id 4.
         */
        public final void sendTypeByte(byte id)
        {Packet p = null;
         try {
             p = beginNotice((byte) 122);
             p.getOutput().writeByte(4);
             p.getOutput().writeByte(id);
             connection.send(p);
         }
         catch(Exception e){e.printStackTrace();}
         finally {p.close();}
       }

    /**
     * Clears the selection and writes type 124 with the operation type first. Type 0 adds a's
     * slot, c's slot and the list. Type 1 adds c's slot and the list. Types 2 and 3 add only c's
     * slot, and any other value sends the type byte alone. a is read only for type 0, and c only
     * for types 0 to 3.
     */
    public final void sendMoveOp(byte type, Unit a, Unit c, Unit[] itemList)
    {GameState.selection.clear();
     Packet p = null;
     try {
        p = new Packet((byte) 124);
        p.getOutput().writeByte(type);
        if(type==0)
        {
            p.getOutput().writeByte(a.slot);
            p.getOutput().writeByte(c.slot);
            for(int i = 0; i < itemList.length; i++)
                {
               if(itemList[i]!=null) {p.getOutput().writeByte(itemList[i].slot);}
            }
        }
        else if(type==1)
        {
            p.getOutput().writeByte(c.slot);

              for(int i = 0; i < itemList.length; i++)
                {
               if(itemList[i]!=null) {p.getOutput().writeByte(itemList[i].slot);}
            }
        }
        else if(type==2 || type==3)
        {
              p.getOutput().writeByte(c.slot);
                }
        connection.send(p);
     }
     catch(Exception e)
     {e.printStackTrace();}
     finally
     {p.close();}
 }

/**
 * Clears the selection and sends type 126 with the slot of each non-null entry and no count
 * prefix.
 */
public final void sendItemsBulk(Unit[] itemList) {
        GameState.selection.clear();
        Packet p = null;
        try {
            p = new Packet((byte) 126);
            for ( int i = 0; i < itemList.length; i++ ) {
                if ( itemList[i] != null ) {
                    p.getOutput().writeByte(itemList[i].slot);
                }
            }
            connection.send(p);
        }
        catch ( Exception e )
            { e.printStackTrace(); }
        finally {
            p.close();
        }
    }

    /**
     * Type 125 with subtype byte 1 and then the short value.
     */
    public final void sendShortType1(final short value){
        Packet p = null;
        try {
            p = new Packet((byte) 125);
            p.getOutput().writeByte(1);
            p.getOutput().writeShort(value);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
                p.close();
        }
    }

    /**
     * Type 125 with subtype byte 2 and then the low 16 bits of the int value.
     */
    public final void sendShortType2(final int value){
        Packet p = null;
        try {
            p = new Packet((byte) 125);
            p.getOutput().writeByte(2);
            p.getOutput().writeShort(value);
            connection.send(p);
        }
        catch ( Exception e )
           { e.printStackTrace(); }
        finally {
                p.close();
        }
    }




    /**
     * Called from the class's static initializer after Static.regClass(27). Its body is empty.
     */
    public static void initStatics(){
    }

    /**
     * Drops the shared instance so that the next getInstance call builds a new sender. The old
     * sender and its connection are left as they were.
     */
    public static void clears() {
        instance = null;
    }
}
