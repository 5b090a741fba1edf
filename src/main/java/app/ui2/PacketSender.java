/*
 * Turns client actions into outgoing packets and hands them to one shared network connection. The
 * send methods build an OutgoingPacket that starts either with a single opcode byte or with a
 * two-byte header from one of three private helpers (a fixed opcode, then a sub-code). They then
 * append their fields in a fixed order, call send on the connection and release the packet. Shared
 * state is the singleton instance, the connection it captured when it was built, the last position
 * sent by sendPositionIfChanged, and the static PlayerState.sendQueue, which several senders clear
 * before building. No send method returns a result: most failures are printed and swallowed, and
 * clears() drops the singleton so the next getInstance starts over.
 */
package app.ui2;

import java.io.IOException;

public final class PacketSender
{
    /**
     * The connection is read once, when the singleton is constructed, and every send method writes
     * to this same reference. After clears(), a new instance reads it again from GameClient.
     */
    private NetworkConnection connection = GameClient.getNetworkConnection();
    /**
     * Holds the one shared sender. It is null until the first getInstance call and again after
     * clears().
     */
    private static PacketSender instance;
    
    static
    {
        // This block runs once, when the class is loaded. It registers with Static.regClass(27)
        // and then calls initStatics(), which is empty.
        Static.regClass(27);
        initStatics();
    }
    
    /**
     * Creates the sender on the first call and returns that same object on later calls until
     * clears() sets the field back to null.
     */
    public static PacketSender getInstance() {
        if (instance == null) instance = new PacketSender();
        return instance;
    }
    
    /**
     * Builds a packet whose bytes begin with opcode -29 and then the given sub-code, so callers
     * only append their own fields. Any exception here is swallowed and null is returned.
     * sendLogin, sendAccountLogin, sendPlayerName and sendStringTripleB use this header.
     */
    private static OutgoingPacket newTaggedPacket(byte sub)
    {
        try
        {
            OutgoingPacket p = new OutgoingPacket((byte) -29);
            p.getStream().writeByte(sub);
            return p;
        }
        
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Same two-byte header pattern as newTaggedPacket, but with opcode -28. sendWhisper and
     * sendStringAndBytes write an identical -28 plus sub-code header by hand instead of calling
     * this. Returns null if construction or the write throws.
     */
    private static OutgoingPacket newSubTaggedPacket(byte sub)
    {   
        try
        {
            OutgoingPacket p = new OutgoingPacket((byte) -28);
            p.getStream().writeByte(sub);
            return p;
        }
        
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Third header variant: opcode -30, then the sub-code. The shop, bank, logout and many toggle
     * and value senders use it. Returns null when anything in the try throws.
     */
    private static OutgoingPacket newOtherTaggedPacket(byte sub)
    {
        try
        {
            OutgoingPacket p = new OutgoingPacket((byte) -30);
            p.getStream().writeByte(sub);
            return p;
        }
        
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Handshake packet. Fields are appended one after another with no tags or lengths between
     * them, so the order of the writes is the layout, and moving or removing one shifts every
     * field after it.
     */
    public final void sendLogin()
    {
        try
        {
            // Sub-code -125 under the -29 header. Only IOException is caught in this method, so
            // any other runtime failure reaches the caller.
            OutgoingPacket packet = newTaggedPacket((byte) -125);
            packet.getStream().writeByte(GameMidlet.CLIENT_TYPE);
            packet.getStream().writeByte(ProtocolConstants.VERSION);
            // The membership flag, screen size, debug flag and low-memory flag are read from
            // static fields at call time, so they need to hold their final values before the
            // handshake is sent.
            packet.getStream().writeBoolean(PlayerState.isMember);
            packet.getStream().writeInt(PlayerState.screenWidth);
            packet.getStream().writeInt(PlayerState.screenHeight);
            packet.getStream().writeBoolean(ClientOptions.debugMode);
            packet.getStream().writeBoolean(PlayerState.lowMemory);
            // The platform text comes from the device runtime's microedition.platform system
            // property, as it reads at the moment of the call.
            packet.getStream().writeUTF(System.getProperty("microedition.platform"));
            
            // A zero byte and a zero int hold fixed places between the platform string and the
            // client kind. Without them, the build id and build tag that follow would move.
            packet.getStream().writeByte(0);
            packet.getStream().writeInt(0);

            packet.getStream().writeByte(ItemCodes.clientKind);
            packet.getStream().writeInt(GameMidlet.BUILD_ID);
            packet.getStream().writeUTF(GameMidlet.BUILD_TAG);
            connection.send(packet);
            packet.release();
        }
        
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void sendAccountLogin(String email, String password, String username)
    {
        // The handshake is sent first, so it is queued on the connection ahead of the account
        // packet. A failure inside sendLogin is only printed, and the account packet below is
        // still built and sent.
        sendLogin();
        try
        {
            // Sub-code -127 under the -29 header. The three caller strings come first, in argument
            // order, then two empty strings, an encoded constant string and the platform code
            // byte.
            OutgoingPacket packet = newTaggedPacket((byte) -127);
            packet.getStream().writeUTF(email);
            packet.getStream().writeUTF(password);
            packet.getStream().writeUTF(username);
            packet.getStream().writeUTF("");
            packet.getStream().writeUTF("");
            packet.getStream().writeUTF(StringUtils.encode("random"));
            packet.getStream().writeByte(GameMidlet.PLATFORM_CODE);
            connection.send(packet);
            packet.release();
        }
        
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void sendAuthTokens(String authToken1, String authToken2, String platform)
    {
        try
        {
            // Opcode 118 is written directly, with no sub-code byte. sendShortString also uses
            // opcode 118 but writes a string and a short, so the two layouts share one opcode.
            OutgoingPacket packet = new OutgoingPacket((byte) 118);
            packet.getStream().writeUTF(authToken1);
            packet.getStream().writeUTF(authToken2);
            packet.getStream().writeUTF(platform);
            connection.send(packet);
            packet.release();
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void sendPlayerName(String playerName)
    {
        try
        {
            // Sub-code -122 under the -29 header, carrying only the name string. sendAckA uses the
            // same sub-code value under the -28 header instead.
            OutgoingPacket packet = newTaggedPacket((byte) -122);
            packet.getStream().writeUTF(playerName);
            connection.send(packet);
            packet.release();
        }
        
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void sendKeepAlive()
    {
        // Opcode -17 with no payload. There is no try block here, so an exception from
        // construction or from send propagates to the caller.
        OutgoingPacket packet = new OutgoingPacket((byte) -17);
        connection.send(packet);
        packet.release();
    }
    
    public final void sendActionAt(int x, int y)
    {
        // The packet is built outside the try and the two coordinates go out as single bytes. The
        // catch is empty, so a failure here is silent, and release runs only when every write and
        // the send complete.
        OutgoingPacket packet = new OutgoingPacket((byte) 28);
        
        try
        {
            packet.getStream().writeByte(x);
            packet.getStream().writeByte(y);
            connection.send(packet);
            packet.release();
        }
        
        catch (Exception e)
        {
        }
    }
    
    /**
     * Last position passed to the connection by sendPositionIfChanged. Both fields start at 0 like
     * any int field, and clears() discards them along with the instance.
     */
    private int lastX;
    private int lastY;
    
    public final void sendPositionIfChanged(int x, int y)
    {
        try
        {
            // The deltas only decide whether to send. Example: after a send at (10, 5), a call
            // with (10, 5) gives dx = dy = 0 and nothing goes out, while (11, 5) gives dx = 1 and
            // sends x = 11, y = 5. Because the fields start at 0, a first call with (0, 0) sends
            // nothing.
            int dx = x - lastX;
            int dy = y - lastY;
            
            if (dx != 0 || dy != 0)
            {
                // Opcode 1 carries the absolute coordinates as shorts, not the deltas.
                OutgoingPacket packet = new OutgoingPacket((byte) 1);
                packet.getStream().writeShort(x);
                packet.getStream().writeShort(y);
                // The remembered position is updated before send. If send throws, the new position
                // still counts as sent, and an identical next call is skipped.
                lastX = x;
                lastY = y;
                connection.send(packet);
                packet.release();
            }
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public final void sendWhisper(String message)
    {
        // The header is built by hand: opcode -28 followed by sub-code -126 gives the same bytes
        // newSubTaggedPacket((byte) -126) would.
        OutgoingPacket packet = new OutgoingPacket((byte) -28);
        
        try
        {
            packet.getStream().writeByte(-126);
            packet.getStream().writeUTF(message);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // send and release sit outside the try. If writing the message fails, the packet still
        // goes out, carrying only the bytes written before the failure.
        connection.send(packet);
        packet.release();
    }
    
    public final void sendStringAndBytes(String text, int b1, int b2)
    {
        // Same hand-built -28 header, here with sub-code -125, then the text and two single-byte
        // values. As in sendWhisper, the packet is sent even when one of the writes throws.
        OutgoingPacket packet = new OutgoingPacket((byte) -28);
        
        try
        {
            packet.getStream().writeByte(-125);
            packet.getStream().writeUTF(text);
            packet.getStream().writeByte(b1);
            packet.getStream().writeByte(b2);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        connection.send(packet);
        packet.release();
    }
    
    public final void sendSelectSlot(int slot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -108 under the -28 header. sendSellItem uses the same sub-code value under
            // the -30 header, so the first byte keeps the two apart.
            packet = newSubTaggedPacket((byte) -108);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally 
        {
            // The finally releases the packet whether or not send succeeded. Most methods below
            // follow this same build, send, release-in-finally pattern.
            packet.release();
        }
    }
    
    public final void sendUseItem(int useType, int targetSlot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 42 followed by two single bytes, with the use type first and the target slot
            // second.
            packet = new OutgoingPacket((byte) 42);
            packet.getStream().writeByte(useType);
            packet.getStream().writeByte(targetSlot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendTradeOffer(int targetEntity, int itemSlot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 94. The target entity goes out as a full int, while the item slot is a single
            // byte.
            packet = new OutgoingPacket((byte) 94);
            packet.getStream().writeInt(targetEntity);
            packet.getStream().writeByte(itemSlot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendBuyItem(int itemSlot, int quantity)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -109 under the -30 header. The slot is a byte and the quantity a short; for
            // example, slot 3 with quantity 500 gives the header, one byte 3, then a two-byte 500.
            packet = newOtherTaggedPacket((byte) -109);
            packet.getStream().writeByte(itemSlot);
            packet.getStream().writeShort(quantity);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendSellItem(int itemSlot, int targetSlot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -108 under the -30 header. The field widths are the reverse of sendBuyItem:
            // the item slot is a short and the target slot a byte.
            packet = newOtherTaggedPacket((byte) -108);
            packet.getStream().writeShort(itemSlot);
            packet.getStream().writeByte(targetSlot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendDropItem(int slot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 15 followed by one slot byte.
            packet = new OutgoingPacket((byte) 15);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendPickupItem(int slot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 117 followed by one slot byte. sendRemoveItem builds exactly the same bytes.
            packet = new OutgoingPacket((byte) 117);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendEquipItem(int slot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 108 followed by one slot byte.
            packet = new OutgoingPacket((byte) 108);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendRemoveItem(int slot)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Same opcode 117 and layout as sendPickupItem, so the two methods produce identical
            // packets for the same slot.
            packet = new OutgoingPacket((byte) 117);
            packet.getStream().writeByte(slot);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendUnequipItem(int slot)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 16 followed by one slot byte.
            p = new OutgoingPacket((byte) 16);
            p.getStream().writeByte(slot);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendUseSkill(int skill)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 17 followed by one skill byte.
            p = new OutgoingPacket((byte) 17);
            p.getStream().writeByte(skill);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendSelectTarget(int targetEntity)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 11, with the target written as a single byte. sendTradeOffer, by contrast,
            // sends an entity as an int.
            p = new OutgoingPacket((byte) 11);
            p.getStream().writeByte(targetEntity);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
        
        // This check runs after the finally whether or not the send succeeded, and it sits outside
        // any try. targetEntity must therefore be a valid index into the GameWorld items array, or
        // the call throws to the caller. When the entry there has a definition of category 24, the
        // session is reset and an empty chat line is added.
        if (GameWorld.getInstance().items[targetEntity] != null &&
            GameWorld.getInstance().items[targetEntity].definition.category == 24)
        {
            GameSession.getInstance().reset();
            ChatPanel.addMessage("");
        }
    }
    
    public final void sendCastSpell(int spellId, int targetEntity)
    {
        // The shared PlayerState.sendQueue is cleared before the packet is built. sendCastSpellAlt
        // writes the same bytes without touching the queue.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 14);
            p.getStream().writeByte(spellId);
            
            // The target is optional and is written only when it is above 1. Example: (5, 1) gives
            // opcode 14 and byte 5, while (5, 42) gives byte 5 then the int 42. Values of 0, 1 and
            // any negative number all produce the short form.
            if (targetEntity > 1) p.getStream().writeInt(targetEntity);
            
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendCastSpellAlt(int spellId, int targetEntity)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Produces the same bytes as sendCastSpell for the same arguments, but leaves
            // PlayerState.sendQueue as it is.
            p = new OutgoingPacket((byte) 14);
            p.getStream().writeByte(spellId);
            
            if (targetEntity > 1) p.getStream().writeInt(targetEntity);
            
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendUseSkillOnTarget(int skill, int targetSlot, int targetEntity)
    {
        // Clears the shared send queue, then builds opcode 13 with the skill byte and the slot
        // byte.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;

        try
        {
            p = new OutgoingPacket((byte) 13);
            p.getStream().writeByte(skill);
            p.getStream().writeByte(targetSlot);
            
            // The target is appended only when it is above 1, as in sendCastSpell, but as a
            // two-byte short rather than an int.
            if (targetEntity > 1) p.getStream().writeShort(targetEntity);
            
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendUseSkillOnTargetAlt(int skill, int targetSlot, int targetEntity)
    {
        OutgoingPacket p = null;

        try
        {
            // Same packet as sendUseSkillOnTarget, without clearing the send queue first.
            p = new OutgoingPacket((byte) 13);
            p.getStream().writeByte(skill);
            p.getStream().writeByte(targetSlot);
            
            if (targetEntity > 1) p.getStream().writeShort(targetEntity);
            
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendQuickSlot(int slot)
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 41 with the slot written as a short, so values above one byte fit.
            p = new OutgoingPacket((byte) 41);
            p.getStream().writeShort(slot);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendRequestLogout()
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -77 under the -30 header, with nothing after it.
            p = newOtherTaggedPacket((byte) -77);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendRespawn()
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 36 with no payload.
            p = new OutgoingPacket((byte) 36);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendSetOption(int option, int value)
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 12 followed by two bytes, option first and value second. sendOptionPair has
            // the same shape under opcode 47.
            p = new OutgoingPacket((byte) 12);
            p.getStream().writeByte(option);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendUnlockSlot(int slot)
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 40 with a short slot, the same shape as sendQuickSlot under the next opcode
            // down.
            p = new OutgoingPacket((byte) 40);
            p.getStream().writeShort(slot);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendMoveItemBetweenSlots(int sourceSlot, int count, int destSlot)
    {
        OutgoingPacket p = null;

        try
        {
            // Three single bytes in this order: source slot, count, destination slot.
            p = new OutgoingPacket((byte) 29);
            p.getStream().writeByte(sourceSlot);
            p.getStream().writeByte(count);
            p.getStream().writeByte(destSlot);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendSelectTab(short tab)
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 34 with the tab written as a short.
            p = new OutgoingPacket((byte) 34);
            p.getStream().writeShort(tab);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendCommandWithArg(short type, String value)
    {
        OutgoingPacket p = null;

        try
        {
            // Opcode 92 followed by a short type and then the string. sendShortStringByte uses the
            // same opcode and adds a trailing byte.
            p = new OutgoingPacket((byte) 92);
            p.getStream().writeShort(type);
            p.getStream().writeUTF(value);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendSetQuantity(int quantity)
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -103 under the -30 header with the quantity as one byte, whereas the bank
            // senders below write their quantities as ints. sendIntO uses -103 under the -28
            // header.
            p = newOtherTaggedPacket((byte) -103);
            p.getStream().writeByte(quantity);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendClickButton()
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -107 under the -30 header, with nothing after it.
            p = newOtherTaggedPacket((byte) -107);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendConfirmDialog()
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -106 under the -30 header, header only.
            p = newOtherTaggedPacket((byte) -106);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendBankDeposit(int quantity)
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -105 under the -30 header, followed by a four-byte quantity.
            p = newOtherTaggedPacket((byte) -105);
            p.getStream().writeInt(quantity);
            connection.send(p);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            p.release();
        }
    }
    
    public final void sendBankWithdraw(int quantity)
    {
        OutgoingPacket p = null;

        try
        {
            // Sub-code -104, next to sendBankDeposit's -105, with the same int payload.
            p = newOtherTaggedPacket((byte) -104);
            p.getStream().writeInt(quantity);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendInventoryIds(Item[] items)
    {
        // Clears the shared send queue before building the slot list.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;

        try
        {
            p = new OutgoingPacket((byte) 19);
            
            // Null entries are skipped and no count comes before the slots, so the slot bytes
            // simply run to the end of the packet. Example: items at slots 3, null and 7 give
            // opcode 19, then bytes 3 and 7.
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                p.getStream().writeByte(items[i].slot);
            }
            
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendEquipSetWithFlag(Item target, Item[] items, boolean flag)
    {
        // Clears the shared send queue; sendEquipSet builds the same layout without doing this.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 21);
            // The flag comes first, then the target slot, then one byte per non-null item, with no
            // count. The target must be non-null, or the read of its slot throws into the catch.
            p.getStream().writeBoolean(flag);
            p.getStream().writeByte(target.slot);
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                p.getStream().writeByte(items[i].slot);
            }
            
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendEquipSet(Item target, Item[] items)
    {
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 21);
            // Same layout as sendEquipSetWithFlag with the flag fixed to false.
            p.getStream().writeBoolean(false);
            p.getStream().writeByte(target.slot);
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                p.getStream().writeByte(items[i].slot);
            }
            
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendDiscardItems(Item[] items)
    {
        // Opcode 20 with the slots of the non-null items. sendDropItemsAlt sends the same bytes
        // without clearing the queue.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 20);
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                p.getStream().writeByte(items[i].slot);
            }
            
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendDropItemsAlt(Item[] items)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Identical packet to sendDiscardItems, skipping the queue clear.
            p = new OutgoingPacket((byte) 20);
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                p.getStream().writeByte(items[i].slot);
            }
            
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendItemOnly(Item target)
    {
        // Clears the queue, then sends opcode 22 with the single target slot.
        PlayerState.sendQueue.clear();
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 22);
            p.getStream().writeByte(target.slot);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendOpenChest(int entityId)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 44 with the entity id as an int.
            p = new OutgoingPacket((byte) 44);
            p.getStream().writeInt(entityId);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendRequestData(int mode)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 99 with a single int argument.
            p = new OutgoingPacket((byte) 99);
            p.getStream().writeInt(mode);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendRequestStats(int statKey)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 106 with a single int key.
            p = new OutgoingPacket((byte) 106);
            p.getStream().writeInt(statKey);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendSetMode(int mode)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 107 with the mode as one byte.
            p = new OutgoingPacket((byte) 107);
            p.getStream().writeByte(mode);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendRequestPath(int map)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 66 with a single int argument.
            p = new OutgoingPacket((byte) 66);
            p.getStream().writeInt(map);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendOpenMenu()
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 56, header only. sendCloseMenu differs only in using 57.
            p = new OutgoingPacket((byte) 56);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendCloseMenu()
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 57 with no payload.
            p = new OutgoingPacket((byte) 57);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }

    public final void sendRequestRefresh()
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 46 with no payload.
            p = new OutgoingPacket((byte) 46);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { p.release(); }
    }
    
    public final void sendGroupedIds(int mode, Item[] items)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 45);
            packet.getStream().writeInt(mode);

            // Unlike the other slot-list senders, this one writes a count first. The counting pass
            // makes the count byte equal the number of slot bytes the second pass writes. Example:
            // mode 2 with slots 4, null and 9 gives the int 2, count 2, then bytes 4 and 9.
            int count = 0;

            for (int i = 0; i < items.length; i++)
            {
                if (items[i] != null) count++;
            }
            
            packet.getStream().writeByte(count);
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally { packet.release(); }
    }
    
    public final void sendMultiSelect(SyncVector list1, SyncVector list2, int type)
    {
        OutgoingPacket p = null;
        
        // A type of 0 sends nothing. Otherwise the branch depends on which lists are non-empty:
        // both, only list1, or only list2. With both empty, p stays null and the method returns at
        // the null check without sending.
        if (type != 0)
        {
            try
            {
                if ((list1.size() > 0) && (list2.size() > 0))
                {
                    // Only types 1 and 2 have an opcode for the both-lists case, 4 and 73. With
                    // any other nonzero type, p is still null here, the next write throws, and the
                    // catch returns without sending.
                    if (type == 1) p = new OutgoingPacket((byte) 4);
                    else if (type == 2) p = new OutgoingPacket((byte) 73);
                    
                    // In the both-lists form only list1 gets a count byte. The list2 ids follow
                    // the slot bytes without a count of their own.
                    p.getStream().writeByte(list1.size());
                    
                    for (int i = 0; i < list1.size(); i++)
                    {
                        // Elements of list1 are cast to ItemSlot. Any other element type throws
                        // into the catch, and nothing is sent.
                        ItemSlot slot = (ItemSlot) list1.elementAt(i);
                        p.getStream().writeByte(slot.slotId);
                    }

                    for (int j = 0; j < list2.size(); j++)
                    {
                        GameWorld entity = (GameWorld) list2.elementAt(j);

                        // A null entry in list2 is sent as id -1, so each id keeps its position in
                        // the list.
                        if (entity != null) p.getStream().writeInt(entity.id);
                        else p.getStream().writeInt(-1);
                    }
                }
                else if (list1.size() > 0)
                {
                    // list1 alone uses opcode 60 and carries only the slot bytes, with no count.
                    p = new OutgoingPacket((byte) 60);
                    
                    for (int i = 0; i < list1.size(); i++)
                    {
                        ItemSlot slot = (ItemSlot) list1.elementAt(i);
                        p.getStream().writeByte(slot.slotId);
                    }
                }
                else if (list2.size() > 0)
                {
                    // list2 alone uses opcode 61. Entries are not null-checked in this branch, so
                    // a null entry makes the id read throw, the catch returns, and nothing is
                    // sent.
                    p = new OutgoingPacket((byte) 61);
                    
                    for (int j = 0; j < list2.size(); j++)
                    {
                        GameWorld entity = (GameWorld) list2.elementAt(j);
                        p.getStream().writeInt(entity.id);
                    }
                }
                
                // Reached with p null only when both lists were empty.
                if (p == null) return;
                
                // send and release are inside the try, and the catch returns without logging, so
                // any failure in this method is silent.
                connection.send(p);
                p.release();
            }
            catch (Exception e)
            {
                return;
            }
        }
    }
    
    /** 242 */
    public final void sendSelectLevel(int level)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -14 with the level written as a short.
            packet = new OutgoingPacket((byte) -14);
            packet.getStream().writeShort(level);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        { 
            packet.release();
        }
    }
    
    /** 244 */
    public final void sendSelectPage(int pageNum)
    {
        OutgoingPacket packet = null;
        
        try {
            // Opcode -12 with the page number as one byte.
            packet = new OutgoingPacket((byte) -12);
            packet.getStream().writeByte(pageNum);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 247 */
    public final void sendClose()
    {
        OutgoingPacket packet = null;
        
        try {
            // Opcode -9, header only.
            packet = new OutgoingPacket((byte) -9);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 246 */
    public final void sendCancel()
    {
        OutgoingPacket packet = null;
        
        try {
            // Opcode -10, header only. sendClose differs only in using -9.
            packet = new OutgoingPacket((byte) -10);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendOptionPair(int optionCode, int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 47 followed by two bytes, option code first.
            packet = new OutgoingPacket((byte) 47);
            packet.getStream().writeByte(optionCode);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 233 */
    public final void sendMessageText(String message)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -23 followed by one string.
            packet = new OutgoingPacket((byte) -23);
            packet.getStream().writeUTF(message);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendQuestName(String questName)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -78 under the -28 header, followed by the quest name string.
            packet = newSubTaggedPacket((byte) -78);
            packet.getStream().writeUTF(questName);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendAckA()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -122 under the -28 header, with nothing after it. The four acknowledgement
            // senders that follow differ only in their sub-codes: -121, -120, -119 and -101.
            packet = newSubTaggedPacket((byte) -122);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendAckB()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -121 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -121);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendAckC()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -120 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -120);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendAckD()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -119 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -119);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendAckE()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -101 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -101);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendPing(int key)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 43 with an int key.
            packet = new OutgoingPacket((byte) 43);
            packet.getStream().writeInt(key);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendStringCmd(String cmd)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 59 with a single string.
            packet = new OutgoingPacket((byte) 59);
            packet.getStream().writeUTF(cmd);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendIntValueA(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 80 with one int. sendIntValueB, sendIntValueC and sendIntValueD have the same
            // body under opcodes 81, 65 and 68.
            packet = new OutgoingPacket((byte) 80);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendIntValueB(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 81 with one int.
            packet = new OutgoingPacket((byte) 81);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    public final void sendIntValueC(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 65 with one int.
            packet = new OutgoingPacket((byte) 65);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
       
        finally
        {
            packet.release();
        }
    }
    
    public final void sendIntValueD(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 68 with one int.
            packet = new OutgoingPacket((byte) 68);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 177 */
    public final void sendIntValueE(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -79 under the -30 header, followed by an int. sendActionF uses the same
            // sub-code value under the -28 header, with no payload.
            packet = newOtherTaggedPacket((byte) -79);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 79 */
    public final void sendStringCmdB(String cmd)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 79 with one string.
            packet = new OutgoingPacket((byte) 79);
            packet.getStream().writeUTF(cmd);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 147 */
    public final void sendByteValueA(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -109 under the -28 header with one byte. sendBuyItem uses -109 under the
            // -30 header.
            packet = newSubTaggedPacket((byte) -109);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 163 */
    public final void sendByteValueB(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -93 under the -30 header with one byte. sendStringP uses -93 under the -28
            // header with a string.
            packet = newOtherTaggedPacket((byte) -93);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 169 */
    public final void sendByteValueC(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -87 under the -30 header with one byte. sendStringQ uses -87 under the -28
            // header.
            packet = newOtherTaggedPacket((byte) -87);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 170 */
    public final void sendByteValueD(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -86 under the -30 header with one byte.
            packet = newOtherTaggedPacket((byte) -86);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 74 */
    public final void sendSetPlayerMode()
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 74);
            // The byte is read from GameWorld's currentPage at call time rather than passed in, so
            // it is whatever page is current when this method runs.
            packet.getStream().writeByte(GameWorld.getInstance().currentPage);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 168 */
    public final void sendToggleA()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -88 under the -30 header, header only. sendThreeBytes uses -88 under the
            // -28 header.
            packet = newOtherTaggedPacket((byte) -88);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 180 */
    public final void sendToggleFlag(boolean flag)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -76 under the -30 header, followed by one boolean.
            packet = newOtherTaggedPacket((byte) -76);
            packet.getStream().writeBoolean(flag);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 83 */
    public final void sendToggleB()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 83, header only.
            packet = new OutgoingPacket((byte) 83);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 171 */
    public final void sendToggleC()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -85 under the -30 header, header only. sendByteInt uses -85 under the -28
            // header.
            packet = newOtherTaggedPacket((byte) -85);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 100 */
    public final void sendByteValueE(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 100 with one byte.
            packet = new OutgoingPacket((byte) 100);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 25(List) */
    public final void sendIdList(SyncVector list)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 25);
            // The count byte goes first, then one int id per element. Every element must be a
            // non-null GameWorld: a null or another type throws partway through, the catch prints
            // it, nothing is sent, and the finally still releases the packet.
            packet.getStream().writeByte(list.size());
            
            for (int i = 0; i < list.size(); i++)
            {
                GameWorld entity = (GameWorld) list.elementAt(i);
                packet.getStream().writeInt(entity.id);
            }
            
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 172 */
    public final void sendToggleD()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -84 under the -30 header, header only.
            packet = newOtherTaggedPacket((byte) -84);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 173 */
    public final void sendStringG(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -83 under the -30 header with one string.
            packet = newOtherTaggedPacket((byte) -83);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 23 */
    public final void sendStringH(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 23 with one string.
            packet = new OutgoingPacket((byte) 23);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 24 */
    public final void sendStringI(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 24 with one string.
            packet = new OutgoingPacket((byte) 24);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 93 */
    public final void sendStringJ(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 93);
            packet.getStream().writeUTF(value);
            // A zero byte follows the string on every call; callers have no way to change it.
            packet.getStream().writeByte(0);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 236 */
    public final void sendStringK(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -20 with one string.
            packet = new OutgoingPacket((byte) -20);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 235 */
    public final void sendStringL(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -21 with one string. sendNamedByte uses the same opcode and appends a byte
            // after its string.
            packet = new OutgoingPacket((byte) -21);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 234 */
    public final void sendStringPair(String s1, String s2)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -22 with the two strings in argument order.
            packet = new OutgoingPacket((byte) -22);
            packet.getStream().writeUTF(s1);
            packet.getStream().writeUTF(s2);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 237 */
    public final void sendStringM(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode -19 with one string.
            packet = new OutgoingPacket((byte) -19);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 157(String Pair B) */
    public final void sendStringPairB(String s1, String s2)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -99 under the -28 header with two strings. sendStringPair writes the same
            // two strings under opcode -22 with no sub-code.
            packet = newSubTaggedPacket((byte) -99);
            packet.getStream().writeUTF(s1);
            packet.getStream().writeUTF(s2);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 189 */
    public final void sendBlob(String name, byte[] data, byte soundType)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = newOtherTaggedPacket((byte) -67);
            packet.getStream().writeUTF(name);
            // The length goes before the raw bytes, so a reader can tell where the data ends and
            // the sound type byte begins. Example: a 3-byte array gives the name, the int 3, the
            // three bytes, then soundType. A null array throws here, so nothing is sent.
            packet.getStream().writeInt(data.length);
            packet.getStream().write(data);
            packet.getStream().writeByte(soundType);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 191 */
    public final void sendStringN(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -65 under the -30 header with one string.
            packet = newOtherTaggedPacket((byte) -65);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 159 */
    public final void sendStringInt(String value, int num)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = newSubTaggedPacket((byte) -97);
            // The int is written before the string, the reverse of the parameter order.
            packet.getStream().writeInt(num);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 141 */
    public final void sendIntF(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -115 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -115);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 143 */
    public final void sendActionV()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -113 under the -28 header, header only. The next three methods use -112,
            // -111 and -114 with the same empty body.
            packet = newSubTaggedPacket((byte) -113);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 144 */
    public final void sendActionW()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -112 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -112);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 145 */
    public final void sendActionX()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -111 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -111);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 142 */
    public final void sendActionY()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -114 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -114);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 193 */
    public final void sendIntG(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -63 under the -30 header with one int. sendIntH, sendIntI and sendIntJ use
            // -61, -62 and -60 in the same way.
            packet = newOtherTaggedPacket((byte) -63);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 195 */
    public final void sendIntH(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -61 under the -30 header with an int. sendStringS uses -61 under the -28
            // header.
            packet = newOtherTaggedPacket((byte) -61);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 194 */
    public final void sendIntI(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -62 under the -30 header with an int. sendActionD uses -62 under the -28
            // header.
            packet = newOtherTaggedPacket((byte) -62);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 196 */
    public final void sendIntJ(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -60 under the -30 header with an int. sendActionH uses -60 under the -28
            // header.
            packet = newOtherTaggedPacket((byte) -60);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 161 */
    public final void sendStringO(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -95 under the -28 header with one string.
            packet = newSubTaggedPacket((byte) -95);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 162 */
    public final void sendStringByte(String name, int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -94 under the -28 header: the name string, then one byte.
            packet = newSubTaggedPacket((byte) -94);
            packet.getStream().writeUTF(name);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 163 */
    public final void sendStringP(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -93 under the -28 header with one string.
            packet = newSubTaggedPacket((byte) -93);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 164 */
    public final void sendActionZ()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -92 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -92);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 166 */
    public final void sendIntK(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -90 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -90);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 167 */
    public final void sendIntL(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -89 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -89);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 165 */
    public final void sendActionA()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -91 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -91);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 168 */
    public final void sendThreeBytes(int b1, int b2, int b3)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -88 under the -28 header, followed by three single bytes in argument order.
            packet = newSubTaggedPacket((byte) -88);
            packet.getStream().writeByte(b1);
            packet.getStream().writeByte(b2);
            packet.getStream().writeByte(b3);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 169 */
    public final void sendStringQ(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -87 under the -28 header with one string.
            packet = newSubTaggedPacket((byte) -87);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 186 */
    public final void sendStringR(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -70 under the -28 header with one string.
            packet = newSubTaggedPacket((byte) -70);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 188 */
    public final void sendActionB()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -68 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -68);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 187 */
    public final void sendActionC()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -69 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -69);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 194 */
    public final void sendActionD()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -62 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -62);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 171 */
    public final void sendByteInt(int b, int i)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -85 under the -28 header: one byte, then one int.
            packet = newSubTaggedPacket((byte) -85);
            packet.getStream().writeByte(b);
            packet.getStream().writeInt(i);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 151 */
    public final void sendIntM(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -105 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -105);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 154 */
    public final void sendIntN(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -102 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -102);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 152 */
    public final void sendIntPair(int i1, int i2)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -104 under the -28 header with two ints in argument order.
            packet = newSubTaggedPacket((byte) -104);
            packet.getStream().writeInt(i1);
            packet.getStream().writeInt(i2);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 153 */
    public final void sendIntO(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -103 under the -28 header with one int.
            packet = newSubTaggedPacket((byte) -103);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 174 */
    public final void sendActionE()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -82 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -82);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 177 */
    public final void sendActionF()
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Sub-code -79 under the -28 header, header only.
            packet = newSubTaggedPacket((byte) -79);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 102 */
    public final void sendItemInt(Item target, int i)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 102);
            // The target must be non-null. Its slot goes out as a byte, followed by the int.
            packet.getStream().writeByte(target.slot);
            packet.getStream().writeInt(i);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 104 */
    public final void sendIntP(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 104 with one int.
            packet = new OutgoingPacket((byte) 104);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 105 */
    public final void sendIntQ(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 105 with one int.
            packet = new OutgoingPacket((byte) 105);
            packet.getStream().writeInt(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 184 */
    public final void sendActionG()
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = newSubTaggedPacket((byte) -72);
            // The byte comes from the static GameSession.mode at call time. sendStringS and
            // sendActionH put the same value right after their headers.
            packet.getStream().writeByte(GameSession.mode);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 195 */
    public final void sendStringS(String value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = newSubTaggedPacket((byte) -61);
            // The current GameSession.mode byte comes before the string.
            packet.getStream().writeByte(GameSession.mode);
            packet.getStream().writeUTF(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 196 */
    public final void sendActionH()
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = newSubTaggedPacket((byte) -60);
            // Sub-code -60 under the -28 header, carrying only the current GameSession.mode byte.
            packet.getStream().writeByte(GameSession.mode);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 110 */
    public final void sendItemIdsA(Item[] items)
    {
        // Clears the shared send queue before building opcode 110.
        PlayerState.sendQueue.clear();
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 110);
            
            // This pass writes at most one slot: the first item whose definition id is 10 or 11,
            // after which break ends the loop. Example: ids 10, 11 and 455 at slots 0, 1 and 2
            // give slot 0 here.
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null || (items[i].definition.id != 10 && items[i].definition.id != 11)) continue;
                packet.getStream().writeByte(items[i].slot); break;
            }
            
            // This pass writes every slot whose definition id is 455 or 456. Continuing the
            // example, slot 2 is added, so the packet is opcode 110 followed by bytes 0 and 2. If
            // no item has id 10 or 11, the packet holds only these slots.
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null || (items[i].definition.id != 455 && items[i].definition.id != 456)) continue;
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 110 */
    public final void sendItemIdsB(Item[] items)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Same packet as sendItemIdsA, but without the queue clear and scanning a fixed range
            // of indexes.
            packet = new OutgoingPacket((byte) 110);
            
            // Both passes read indexes 0 through 23 whatever the array length is, so items needs
            // at least 24 entries. A shorter array throws into the catch, and nothing is sent.
            for (int i = 0; i < 24; i++)
            {
                if (items[i] == null || (items[i].definition.id != 10 && items[i].definition.id != 11)) continue;
                packet.getStream().writeByte(items[i].slot); break;
            }
            
            for (int i = 0; i < 24; i++)
            {
                if (items[i] == null || (items[i].definition.id != 455 && items[i].definition.id != 456)) continue;
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 111 */
    public final void sendItemTargets(Item target, Item[] items)
    {
        // Clears the shared send queue before building opcode 111.
        PlayerState.sendQueue.clear();
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 111);
            packet.getStream().writeByte(target.slot);
            
            // Every non-null item whose definition id is 455, 456 or 457 adds its slot, with no
            // count and no cap.
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null || (items[i].definition.id != 455 && items[i].definition.id != 456 && 
                    items[i].definition.id != 457)) continue;
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 111 */
    public final void sendItemTargetsB(Item target, Item[] items)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 111);
            packet.getStream().writeByte(target.slot);
            
            // Same filter as sendItemTargets, over indexes 0 through 23 only, so items must have
            // at least 24 entries.
            for (int i = 0; i < 24; i++)
            {
                if (items[i] == null || (items[i].definition.id != 455 && items[i].definition.id != 456 && 
                    items[i].definition.id != 457)) continue;
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 112 */
    public final void sendItemTargetsC(Item target, Item[] items)
    {
        // Clears the shared send queue before building opcode 112.
        PlayerState.sendQueue.clear();
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 112);
            packet.getStream().writeByte(target.slot);
            // Counts the items with definition id 454 as their slots are written.
            int counter = 0;
            
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null || items[i].definition.id != 454) continue;
                
                packet.getStream().writeByte(items[i].slot);
                counter++;
            }
            
            // Fewer than 20 matches stops the send: the message is shown and the method returns,
            // and the finally still releases the packet. Example: 19 matching items only show the
            // message, while 20 send opcode 112, the target slot and 20 slot bytes.
            if (counter < 20)
            {
                PlayerState.showMessage(ItemCodes.MSG_NOT_ENOUGH_ITEMS);
                return;
            }
            
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.release();
        }
    }
    
    /** 113 */
    public final void sendShortR(int value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 113);
            packet.getStream().writeShort(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 235 */
    public final void sendNamedByte(String prefix, String suffix, byte value)
    {
        OutgoingPacket packet = null;
        // The message is built before the try: prefix "a" and suffix "b" give "a b".
        // A null prefix is joined as the text "null", so it goes out as "null b".
        String message = prefix + " " + suffix;
        
        try
        {
            // Opcode -21, as in sendStringL, with one extra byte after the string.
            packet = new OutgoingPacket((byte) -21);
            packet.getStream().writeUTF(message);
            packet.getStream().writeByte(value);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            // Failures return silently with no log; the finally still runs.
            return;
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 118 */
    public final void sendShortString(short tabId, String actionName)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Same opcode 118 as sendAuthTokens. The string goes out before the short, the reverse
            // of the parameter order.
            packet = new OutgoingPacket((byte) 118);
            packet.getStream().writeUTF(actionName);
            packet.getStream().writeShort(tabId);
            connection.send(packet);
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        finally
        {
            packet.release();
        }
    }
    
    /** 119 */
    public final void sendShortB(short value)
    {
        OutgoingPacket p = null;
        
        try
        {
            p = new OutgoingPacket((byte) 119);
            // The short is passed to writeByte, so it travels as a one-byte field.
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }
    
    /** 133 */
    public final void sendStringTripleB(String param1, String param2, String param3)
    {
        try
        {
            // Sub-code -123 under the -29 header, followed by the three strings in argument order.
            // As in sendLogin, only IOException is caught.
            OutgoingPacket p = newTaggedPacket((byte) -123);
            p.getStream().writeUTF(param1);
            p.getStream().writeUTF(param2);
            p.getStream().writeUTF(param3);
            connection.send(p);
            p.release();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /** 121 */
    public final void sendByteString(byte param1, String param2)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Opcode 121: the byte first, then the string.
            p = new OutgoingPacket((byte) 121);
            p.getStream().writeByte(param1);
            p.getStream().writeUTF(param2);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }
    
    /** 122 */
    public final void sendByteShort(byte param1, short param2)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Sub-code 122 under the -28 header, then two single bytes; param2 is a short but goes
            // through writeByte. sendTypedByte(x) produces the same bytes as sendByteShort((byte)
            // 4, x).
            p = newSubTaggedPacket((byte) 122);
            p.getStream().writeByte(param1);
            p.getStream().writeByte(param2);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }
    
    /** 92 */
    public final void sendShortStringByte(short shortVal, String strVal, byte byteVal)
    {
        OutgoingPacket p = null;
        
        try
        {
            // Same opcode and first two fields as sendCommandWithArg, plus a trailing byte.
            p = new OutgoingPacket((byte) 92);
            p.getStream().writeShort(shortVal);
            p.getStream().writeUTF(strVal);
            p.getStream().writeByte(byteVal);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }
    
    /** 123 */
    public final void sendSevenStrings(String s1, String s2, String s3, String s4, String s5, String s6, String s7)
    {
        try
        {
            // Seven strings back to back in argument order, with no count. release sits inside the
            // try, after send.
            OutgoingPacket p = new OutgoingPacket((byte) 123);
            p.getStream().writeUTF(s1);
            p.getStream().writeUTF(s2);
            p.getStream().writeUTF(s3);
            p.getStream().writeUTF(s4);
            p.getStream().writeUTF(s5);
            p.getStream().writeUTF(s6);
            p.getStream().writeUTF(s7);
            connection.send(p);
            p.release();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /** 122/4 */
    public final void sendTypedByte(byte param1)
    {
        OutgoingPacket p = null;
        
        try
        {
            p = newSubTaggedPacket((byte) 122);
            // The fixed 4 fills the byte position that sendByteShort fills with its first
            // argument.
            p.getStream().writeByte(4);
            p.getStream().writeByte(param1);
            connection.send(p);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }
    
    /** 124 */
    public final void sendPairedItems(byte mode, Item targetItem, Item secondaryItem, Item[] items)
    {
        // Clears the shared send queue before building opcode 124.
        PlayerState.sendQueue.clear();
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 124);
            packet.getStream().writeByte(mode);
            
            // The mode decides what follows it. Mode 0: target slot, secondary slot, then the
            // non-null item slots. Mode 1: secondary slot, then the items. Modes 2 and 3: the
            // secondary slot only. Any other mode sends just the mode byte. targetItem is read
            // only in mode 0, and items only in modes 0 and 1.
            if (mode == 0)
            {
                packet.getStream().writeByte(targetItem.slot);
                packet.getStream().writeByte(secondaryItem.slot);
                
                for (int i = 0; i < items.length; i++)
                {
                    if (items[i] == null) continue;
                    packet.getStream().writeByte(items[i].slot);
                }
            }
            else if (mode == 1)
            {
                packet.getStream().writeByte(secondaryItem.slot);
                
                for (int i = 0; i < items.length; i++)
                {
                    if (items[i] == null) continue;
                    
                    packet.getStream().writeByte(items[i].slot);
                }
            }
            else if ((mode == 2) || (mode == 3))
            {
                packet.getStream().writeByte(secondaryItem.slot);
            }
            
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.release();
        }
    }
    
    /** 126 */
    public final void sendItemIdsC(Item[] items)
    {
        // Clears the shared send queue before building opcode 126.
        PlayerState.sendQueue.clear();
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 126);
            
            // Null entries are skipped and no count is written, so the slot bytes run to the end
            // of the packet.
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == null) continue;
                packet.getStream().writeByte(items[i].slot);
            }
            
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.release();
        }
    }
    
    /** 125/1 */
    public final void sendShortC(short value)
    {
        OutgoingPacket packet = null;
        
        try
        {
            // Opcode 125, then selector byte 1, then a short. sendShortS uses selector 2 with the
            // same layout.
            packet = new OutgoingPacket((byte) 125);
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(value);
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.release();
        }
    }
    
    /** 125/2 */
    public final void sendShortS(int shortVal)
    {
        OutgoingPacket packet = null;
        
        try
        {
            packet = new OutgoingPacket((byte) 125);
            // Selector 2 under opcode 125, followed by the value written as a short.
            packet.getStream().writeByte(2);
            packet.getStream().writeShort(shortVal);
            connection.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.release();
        }
    }

    public static void initStatics() {}
    
    
    /**
     * After this, the next getInstance builds a fresh sender that reads the connection again and
     * starts lastX and lastY at 0.
     */
    public static void clears() {
        instance = null;
    }
}
