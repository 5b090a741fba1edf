/*
 * Builds client messages and hands them to one shared Connection, with one public method per
 * message layout. Each sender constructs a Packet from a single byte (the leading byte below),
 * appends fields in a fixed order through packet.getStream(), passes the packet to connection.send
 * and then calls release, in most methods from a finally block. Three private helpers add a second
 * byte for the families whose leading byte is -29, -28 or -30, so one leading byte can carry many
 * sub-commands. The fields are the lazily built singleton, the connection it captures when built,
 * and the last position sent by sendPositionIfChanged. Many card senders flush GameState.commands
 * before building their packet.
 */
package app.game2;

import java.io.IOException;

public final class PacketSender {
   /**
    * Fetched from ConnectionFactory once per instance, when the singleton is constructed; nothing
    * in this class reassigns it, so a new connection is only picked up after clears() and a fresh
    * getInstance.
    */
   private Connection connection = ConnectionFactory.getConnection();
   /**
    * Set lazily by getInstance and reset to null by clears().
    */
   private static PacketSender instance;
   /**
    * Last coordinates written by sendPositionIfChanged; both start at the int default 0, so a
    * first call with (0, 0) sends nothing.
    */
   private int lastX;
   private int lastY;

   static {
      // Runs once when the class is initialised, before any caller can reach getInstance; the
      // registration call comes first, then initStatics.
      Static.regClass(27);
      initStatics();
   }

   /**
    * Returns the shared sender, creating it on the first call or the first call after clears();
    * construction is what triggers the connection lookup in the field initialiser.
    */
   public static PacketSender getInstance() {
      if (instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   /**
    * Starts a packet with leading byte -29 and writes value as the first payload byte, the
    * sub-command. If construction or the write throws, the exception is swallowed and null is
    * returned instead.
    */
   private static Packet newBytePacketA(byte value) {
      try {
         Packet packet = new Packet((byte)-29);
         packet.getStream().writeByte(value);
         return packet;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same as newBytePacketA but for the -28 family; sendNameQuery and sendNamedValues build this
    * same two-byte header by hand.
    */
   private static Packet newBytePacketB(byte value) {
      try {
         Packet packet = new Packet((byte)-28);
         packet.getStream().writeByte(value);
         return packet;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same pattern for the -30 family, so a sub-command such as -108 means something different here
    * than under -28.
    */
   private static Packet newBytePacketC(byte value) {
      try {
         Packet packet = new Packet((byte)-30);
         packet.getStream().writeByte(value);
         return packet;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Sends the device description as sub-command -125 of the -29 family. Field order below is the
    * wire order, so any change must be matched by whatever reads it. An IOException from a write
    * is printed and the method returns without sending.
    */
   public final void sendClientInfo() {
      try {
         Packet packet = newBytePacketA((byte)-125);
         // Client type and configured version, one byte each, before the sound flag.
         packet.getStream().writeByte(GameMidlet.CLIENT_TYPE);
         packet.getStream().writeByte(ClientConfig.version);
         packet.getStream().writeBoolean(GameState.sound);
         // Screen dimensions go out as two ints, width first.
         packet.getStream().writeInt(GameState.screenWidth);
         packet.getStream().writeInt(GameState.screenHeight);
         packet.getStream().writeBoolean(ClientFlags.useSsl);
         packet.getStream().writeBoolean(GameState.touch);
         // Platform name as reported by the MIDP runtime property microedition.platform.
         packet.getStream().writeUTF(System.getProperty("microedition.platform"));
         // A constant zero byte and zero int fill their positions between the platform string and
         // the protocol version byte.
         packet.getStream().writeByte(0);
         packet.getStream().writeInt(0);
         packet.getStream().writeByte(ClientConstants.protocolVersion);
         // GameMidlet.AH and AI are copied into the layout as they are, an int then a string.
         packet.getStream().writeInt(GameMidlet.AH);
         packet.getStream().writeUTF(GameMidlet.AI);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends two packets in order: the client-info packet from sendClientInfo, then the login packet
    * as sub-command -127 of the -29 family. A failure in the first is handled inside
    * sendClientInfo and does not stop the second from being attempted.
    */
   public final void sendLogin(String username, String password, String authToken) {
      this.sendClientInfo();

      try {
         Packet packet = newBytePacketA((byte)-127);
         // Username, password and token are written in that order, matching the parameter order.
         packet.getStream().writeUTF(username);
         packet.getStream().writeUTF(password);
         packet.getStream().writeUTF(authToken);
         // Two empty strings keep their positions in the layout, followed by the output of
         // StringUtil.encode and the GameMidlet.AK byte.
         packet.getStream().writeUTF("");
         packet.getStream().writeUTF("");
         packet.getStream().writeUTF(StringUtil.encode("random"));
         packet.getStream().writeByte(GameMidlet.AK);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Plain packet with leading byte 118 carrying username, email and password.
    * sendShortStringOp118 uses the same leading byte with a different layout, a string then a
    * short.
    */
   public final void sendCreateAccount(String username, String email, String password) {
      try {
         Packet packet = new Packet((byte)118);
         packet.getStream().writeUTF(username);
         packet.getStream().writeUTF(email);
         packet.getStream().writeUTF(password);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sub-command -122 of the -29 family with one string; sendOpMinus122 uses -122 under the -28
    * family, so the two packets differ in their leading byte.
    */
   public final void sendAuthToken(String authToken) {
      try {
         Packet packet = newBytePacketA((byte)-122);
         packet.getStream().writeUTF(authToken);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Header-only packet with no try block, so anything thrown by the constructor or by send
    * reaches the caller.
    */
   public final void sendKeepAlive() {
      Packet packet = new Packet((byte)-17);
      this.connection.send(packet);
      packet.release();
   }

   /**
    * Leading byte 28 with both values written through writeByte. The catch block is empty, so a
    * failure ends the call with no output.
    */
   public final void sendPair(int x, int y) {
      Packet packet = new Packet((byte)28);

      try {
         packet.getStream().writeByte(x);
         packet.getStream().writeByte(y);
         this.connection.send(packet);
         packet.release();
      } catch (Exception e) {
      }
   }

   /**
    * Sends the position only when it differs from the last one sent, as two shorts under leading
    * byte 1.
    */
   public final void sendPositionIfChanged(int x, int y) {
      try {
         // Equivalent to x != lastX || y != lastY. With last (10, 5): a call with (10, 6) sends
         // and stores it, and a repeat call with (10, 6) sends nothing.
         if (x - this.lastX != 0 || y - this.lastY != 0) {
            Packet packet = new Packet((byte)1);
            packet.getStream().writeShort(x);
            packet.getStream().writeShort(y);
            // The stored position is updated before send, so if send throws, a later call with the
            // same coordinates is still skipped.
            this.lastX = x;
            this.lastY = y;
            this.connection.send(packet);
            packet.release();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Writes the -28 header and -126 sub-command by hand, the same bytes newBytePacketB((byte)-126)
    * would produce, then the name.
    */
   public final void sendNameQuery(String name) {
      Packet packet = new Packet((byte)-28);

      try {
         packet.getStream().writeByte(-126);
         packet.getStream().writeUTF(name);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.connection.send(packet);
   }

   /**
    * Hand-built -28 header with sub-command -125, followed by the name and then count and index,
    * one byte each.
    */
   public final void sendNamedValues(String name, int count, int index) {
      Packet packet = new Packet((byte)-28);

      try {
         packet.getStream().writeByte(-125);
         packet.getStream().writeUTF(name);
         packet.getStream().writeByte(count);
         packet.getStream().writeByte(index);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.connection.send(packet);
   }

   /**
    * Sub-command -108 of the -28 family with one slot byte. Here and in the senders that follow,
    * release is in finally, so it runs after a successful send and after a caught exception alike.
    */
   public final void sendUseSlot(int slot) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-108);
         packet.getStream().writeByte(slot);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 42, then slot and unitType as one byte each, in parameter order.
    */
   public final void sendTargetAction(int slot, int unitType) {
      Packet packet = null;

      try {
         packet = new Packet((byte)42);
         packet.getStream().writeByte(slot);
         packet.getStream().writeByte(unitType);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 94; the int goes first, then the byte.
    */
   public final void sendIntAndByte(int value, int byteValue) {
      Packet packet = null;

      try {
         packet = new Packet((byte)94);
         packet.getStream().writeInt(value);
         packet.getStream().writeByte(byteValue);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -109 of the -30 family: a byte then a short. sendShortAndByte uses -108 in the
    * same family with the two fields in reverse order.
    */
   public final void sendByteShort(int byteValue, int shortValue) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-109);
         packet.getStream().writeByte(byteValue);
         packet.getStream().writeShort(shortValue);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Short first, then byte; the reverse of sendByteShort's field order.
    */
   public final void sendShortAndByte(int shortValue, int byteValue) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-108);
         packet.getStream().writeShort(shortValue);
         packet.getStream().writeByte(byteValue);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 15 with one index byte.
    */
   public final void sendSelectIndex(int index) {
      Packet packet = null;

      try {
         packet = new Packet((byte)15);
         packet.getStream().writeByte(index);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 117 with one slot byte; sendCancel builds exactly the same packet.
    */
   public final void sendSelectTarget(int slot) {
      Packet packet = null;

      try {
         packet = new Packet((byte)117);
         packet.getStream().writeByte(slot);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 108 with one slot byte.
    */
   public final void sendConfirm(int slot) {
      Packet packet = null;

      try {
         packet = new Packet((byte)108);
         packet.getStream().writeByte(slot);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Produces byte-for-byte the same packet as sendSelectTarget, leading byte 117 and the slot.
    */
   public final void sendCancel(int slot) {
      Packet packet = null;

      try {
         packet = new Packet((byte)117);
         packet.getStream().writeByte(slot);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 16 with one id byte; sendRequest17 differs only in the leading byte.
    */
   public final void sendRequest16(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)16);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 17 with one id byte.
    */
   public final void sendRequest17(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)17);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sends leading byte 11 with the id, then runs a local update based on the unit at that index.
    */
   public final void sendUnequip(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)11);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }

      // Runs after the finally, whether or not the send succeeded. Precondition: id must be a
      // valid index into GameState2's units array, since this read sits outside any try. When that
      // unit's info.kind is 24 the player is refreshed and an empty chat message is added.
      if (GameState2.getInstance().units[id] != null && GameState2.getInstance().units[id].info.kind == 24) {
         Player.getInstance().refresh();
         ChatPanel.addMessage("");
      }
   }

   /**
    * Flushes GameState.commands first, then sends leading byte 14 with op and, only when diff is
    * above 1, the int diff.
    */
   public final void sendUseStack(int op, int diff) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)14);
         packet.getStream().writeByte(op);
         // diff of 1 or less leaves a one-byte payload; diff 5 gives op followed by the int 5. The
         // receiver must tell the two lengths apart.
         if (diff > 1) {
            packet.getStream().writeInt(diff);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendUseStack, built without flushing GameState.commands first.
    */
   public final void sendUseStackAlt(int op, int diff) {
      Packet packet = null;

      try {
         packet = new Packet((byte)14);
         packet.getStream().writeByte(op);
         if (diff > 1) {
            packet.getStream().writeInt(diff);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes GameState.commands, then sends leading byte 13 with bytes a and b and, only when c is
    * above 1, c as a short.
    */
   public final void sendTwoBytesShort(int a, int b, int c) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)13);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         // With c = 1 the payload is two bytes; with c = 3 it is a, b and the short 3.
         if (c > 1) {
            packet.getStream().writeShort(c);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendTwoBytesShort, without the flush beforehand.
    */
   public final void sendTwoBytesShortAlt(int a, int b, int c) {
      Packet packet = null;

      try {
         packet = new Packet((byte)13);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         if (c > 1) {
            packet.getStream().writeShort(c);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 41 with the id as a short.
    */
   public final void sendShortOp41(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)41);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -77 of the -30 family with nothing after the header.
    */
   public final void sendCommitTrade() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-77);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte 36.
    */
   public final void sendEndTurn() {
      Packet packet = null;

      try {
         packet = new Packet((byte)36);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 12 with a and b as one byte each.
    */
   public final void sendOp12Pair(int a, int b) {
      Packet packet = null;

      try {
         packet = new Packet((byte)12);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 40 with the id as a short.
    */
   public final void sendShortOp40(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)40);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 29 with three bytes in parameter order.
    */
   public final void sendThreeBytes(int a, int b, int c) {
      Packet packet = null;

      try {
         packet = new Packet((byte)29);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         packet.getStream().writeByte(c);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 34 with the id as a short.
    */
   public final void sendShortOp34(short id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)34);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 92 with a short and a string; sendShortStringByte appends one more byte to the
    * same leading byte.
    */
   public final void sendShortString(short id, String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)92);
         packet.getStream().writeShort(id);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -103 of the -30 family with one id byte.
    */
   public final void sendByteCmdMinus103(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-103);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -107 of the -30 family.
    */
   public final void sendClaimA() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-107);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -106 of the -30 family.
    */
   public final void sendClaimB() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-106);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -105 of the -30 family with an int; -105 under the -28 family is sent by
    * sendIntMinus105.
    */
   public final void sendIntCmdMinus105(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-105);
         packet.getStream().writeInt(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -104 of the -30 family with an int.
    */
   public final void sendIntCmdMinus104(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-104);
         packet.getStream().writeInt(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes GameState.commands, then writes leading byte 19 and the slot of each non-null unit in
    * array order. No count byte precedes the slots: units [u0, null, u2] give two slot bytes.
    */
   public final void sendCardArray19(Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)19);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then writes leading byte 21, the flag, the target's slot and the slots of the
    * non-null units. target must be non-null, since its slot is read directly.
    */
   public final void sendCardsWithFlag(Unit target, Unit[] units, boolean flag) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)21);
         packet.getStream().writeBoolean(flag);
         packet.getStream().writeByte(target.slot);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendCardsWithFlag with the flag fixed to false and no flush beforehand.
    */
   public final void sendCardsNoFlag(Unit target, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)21);
         packet.getStream().writeBoolean(false);
         packet.getStream().writeByte(target.slot);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then writes leading byte 20 and the slots of the non-null units, with no count.
    */
   public final void sendCardArray20(Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)20);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendCardArray20, without the flush.
    */
   public final void sendCardArrayAlt20(Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)20);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then sends leading byte 22 with the single unit's slot; unit must be non-null.
    */
   public final void sendSingleCard22(Unit unit) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)22);
         packet.getStream().writeByte(unit.slot);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 44 with one int.
    */
   public final void sendIntCmd44(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)44);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 99 with one int.
    */
   public final void sendIntCmd99(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)99);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 106 with one int.
    */
   public final void sendIntCmd106(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)106);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 107 with one byte.
    */
   public final void sendByteCmd107(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)107);
         packet.getStream().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 66 with one int.
    */
   public final void sendIntCmd66(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)66);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte 56.
    */
   public final void sendOp56() {
      Packet packet = null;

      try {
         packet = new Packet((byte)56);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte 57.
    */
   public final void sendOp57() {
      Packet packet = null;

      try {
         packet = new Packet((byte)57);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte 46.
    */
   public final void sendOp46() {
      Packet packet = null;

      try {
         packet = new Packet((byte)46);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 45, the int, then a count byte and that many slot bytes. Two passes over units
    * are needed because the count must be written before the slots.
    */
   public final void sendIntAndCards(int value, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)45);
         packet.getStream().writeInt(value);
         int count = 0;

         // For units [a, null, b] this counts 2, so the payload is value, 2, a.slot, b.slot.
         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               count++;
            }
         }

         packet.getStream().writeByte(count);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Chooses the leading byte from mode and from which lists are non-empty. mode 0 sends nothing.
    * Slots are written as single bytes and entities as int ids. The catch block is empty, so a
    * failure ends the call with no output.
    */
   public final void sendEntityLists(CardList slots, CardList entities, int mode) {
      Packet packet = null;

      try {
         if (mode == 0) {
            return;
         }

         // Both lists non-empty: mode 1 gives leading byte 4 and mode 2 gives 73. This is the only
         // branch that writes a slot count first, and the entity count is not written.
         if (slots.size() > 0 && entities.size() > 0) {
            if (mode == 1) {
               packet = new Packet((byte)4);
            } else if (mode == 2) {
               packet = new Packet((byte)73);
            }

            packet.getStream().writeByte(slots.size());

            for (int i = 0; i < slots.size(); i++) {
               Slot slot = (Slot)slots.elementAt(i);
               packet.getStream().writeByte(slot.index);
            }

            for (int j = 0; j < entities.size(); j++) {
               // A null element is written as the id -1, so positions in the list are kept; with
               // entities [e7, null] the ints are 7 and -1.
               Object entity = (GameState2)entities.elementAt(j);
               if (entity != null) {
                  packet.getStream().writeInt(((GameState2)entity).id);
               } else {
                  packet.getStream().writeInt(-1);
               }
            }
         } else if (slots.size() > 0) {
            // Slots only: leading byte 60 followed by the slot indexes, with no count.
            packet = new Packet((byte)60);

            for (int i = 0; i < slots.size(); i++) {
               Slot slot = (Slot)slots.elementAt(i);
               packet.getStream().writeByte(slot.index);
            }
         } else if (entities.size() > 0) {
            // Entities only: leading byte 61 followed by the ids. Unlike the branch above there is
            // no null check, so every element must be non-null.
            packet = new Packet((byte)61);

            for (int j = 0; j < entities.size(); j++) {
               GameState2 entity = (GameState2)entities.elementAt(j);
               packet.getStream().writeInt(entity.id);
            }
         }

         // Both lists empty leaves packet null, and the method returns without sending.
         if (packet == null) {
            return;
         }

         this.connection.send(packet);
      } catch (Exception e) {
      }
   }

   /**
    * Leading byte -14 with the id as a short.
    */
   public final void sendShortCmdMinus14(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-14);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -12 with one byte.
    */
   public final void sendByteCmdMinus12(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-12);
         packet.getStream().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte -9.
    */
   public final void sendOpMinus9() {
      Packet packet = null;

      try {
         packet = new Packet((byte)-9);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte -10.
    */
   public final void sendOpMinus10() {
      Packet packet = null;

      try {
         packet = new Packet((byte)-10);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 47 with a and b as one byte each.
    */
   public final void sendByteByteOp47(int a, int b) {
      Packet packet = null;

      try {
         packet = new Packet((byte)47);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -23 with one string.
    */
   public final void sendStringMinus23(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-23);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -78 of the -28 family with one string.
    */
   public final void sendStringNewBytePacketB(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-78);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -122 of the -28 family; the -29 family's -122 carries an auth token
    * instead.
    */
   public final void sendOpMinus122() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-122);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -121 of the -28 family.
    */
   public final void sendOpMinus121() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-121);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -120 of the -28 family.
    */
   public final void sendOpMinus120() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-120);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -119 of the -28 family.
    */
   public final void sendOpMinus119() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-119);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -101 of the -28 family.
    */
   public final void sendOpMinus101() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-101);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 43 with one int.
    */
   public final void sendIntOp43(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)43);
         packet.getStream().writeInt(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 59 with one string.
    */
   public final void sendStringOp59(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)59);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 80 with one int; sendIntOp81 differs only in the leading byte.
    */
   public final void sendIntOp80(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)80);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 81 with one int.
    */
   public final void sendIntOp81(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)81);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 65 with one int.
    */
   public final void sendIntOp65(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)65);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 68 with one int.
    */
   public final void sendIntOp68(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)68);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -79 of the -30 family with an int; sendOpMinus79 sends -79 under -28 with no
    * payload.
    */
   public final void sendIntMinus79(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-79);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 79 with one string.
    */
   public final void sendStringOp79(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)79);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -109 of the -28 family with one byte, distinct from -109 under -30 in
    * sendByteShort.
    */
   public final void sendByteMinus109(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-109);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -93 of the -30 family with one byte; sendStringMinus93 uses -93 under -28 with a
    * string.
    */
   public final void sendByteMinus93(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-93);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -87 of the -30 family with one byte.
    */
   public final void sendByteMinus87(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-87);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -86 of the -30 family with one byte.
    */
   public final void sendByteMinus86(int id) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-86);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 74 with GameState2's currentLevel, read from its singleton at the moment of
    * sending.
    */
   public final void sendByteCmd() {
      Packet packet = null;

      try {
         packet = new Packet((byte)74);
         packet.getStream().writeByte(GameState2.getInstance().currentLevel);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -88 of the -30 family; no level value is written here.
    */
   public final void sendCurrentLevel() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-88);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -76 of the -30 family with one boolean.
    */
   public final void sendFlagMinus76(boolean flag) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-76);
         packet.getStream().writeBoolean(flag);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only packet with leading byte 83.
    */
   public final void sendOp83() {
      Packet packet = null;

      try {
         packet = new Packet((byte)83);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -85 of the -30 family.
    */
   public final void sendOpMinus85() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-85);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 100 with one byte.
    */
   public final void sendByteOp100(int value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)100);
         packet.getStream().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 25, a count byte, then each element's id as an int. Every element must be a
    * non-null GameState2; an empty list sends just the count 0.
    */
   public final void sendEntityIds(CardList entities) {
      Packet packet = null;

      try {
         packet = new Packet((byte)25);
         packet.getStream().writeByte(entities.size());

         for (int i = 0; i < entities.size(); i++) {
            GameState2 entity = (GameState2)entities.elementAt(i);
            packet.getStream().writeInt(entity.id);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -84 of the -30 family.
    */
   public final void sendOpMinus84() {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-84);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -83 of the -30 family with one string.
    */
   public final void sendStringMinus83(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-83);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 23 with one string.
    */
   public final void sendStringOp23(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)23);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 24 with one string.
    */
   public final void sendStringOp24(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)24);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 93 with the string followed by a constant zero byte.
    */
   public final void sendStringOp93(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)93);
         packet.getStream().writeUTF(value);
         packet.getStream().writeByte(0);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -20 with one string.
    */
   public final void sendStringMinus20(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-20);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -21 with one string; sendStringsByte uses the same leading byte but adds a
    * trailing byte.
    */
   public final void sendStringMinus21(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-21);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -22 with two strings in parameter order.
    */
   public final void sendTwoStringsMinus22(String a, String b) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-22);
         packet.getStream().writeUTF(a);
         packet.getStream().writeUTF(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte -19 with one string.
    */
   public final void sendStringMinus19(String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)-19);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -99 of the -28 family with two strings in parameter order.
    */
   public final void sendTwoStringsMinus99(String a, String b) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-99);
         packet.getStream().writeUTF(a);
         packet.getStream().writeUTF(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -67 of the -30 family: name, the int length of data, the raw bytes, then the type
    * byte. A 3-byte array gives the int 3 followed by exactly those 3 bytes; a null data throws
    * inside the try and nothing is sent.
    */
   public final void sendBlob(String name, byte[] data, byte type) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-67);
         packet.getStream().writeUTF(name);
         packet.getStream().writeInt(data.length);
         packet.getStream().write(data);
         packet.getStream().writeByte(type);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -65 of the -30 family with one string.
    */
   public final void sendStringMinus65(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-65);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -97 of the -28 family. The int id is written before the string, the reverse of
    * the parameter order.
    */
   public final void sendStringInt(String value, int id) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-97);
         packet.getStream().writeInt(id);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -115 of the -28 family with one int.
    */
   public final void sendIntMinus115(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-115);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -113 of the -28 family.
    */
   public final void sendOpMinus113() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-113);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -112 of the -28 family.
    */
   public final void sendOpMinus112() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-112);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -111 of the -28 family.
    */
   public final void sendOpMinus111() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-111);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -114 of the -28 family.
    */
   public final void sendOpMinus114() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-114);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -63 of the -30 family with one int.
    */
   public final void sendIntMinus63(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-63);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -61 of the -30 family with one int; -61 under -28 is sent by sendStringMinus61.
    */
   public final void sendIntMinus61(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-61);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -62 of the -30 family with one int; -62 under -28 is header-only in
    * sendOpMinus62.
    */
   public final void sendIntMinus62(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-62);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -60 of the -30 family with one int.
    */
   public final void sendIntMinus60(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketC((byte)-60);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -95 of the -28 family with one string.
    */
   public final void sendStringMinus95(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-95);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -94 of the -28 family: the string, then id as one byte.
    */
   public final void sendStringByteMinus94(String value, int id) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-94);
         packet.getStream().writeUTF(value);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -93 of the -28 family with one string.
    */
   public final void sendStringMinus93(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-93);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -92 of the -28 family.
    */
   public final void sendOpMinus92() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-92);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -90 of the -28 family with one int.
    */
   public final void sendIntMinus90(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-90);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -89 of the -28 family with one int.
    */
   public final void sendIntMinus89(int value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-89);
         packet.getStream().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -91 of the -28 family.
    */
   public final void sendOpMinus91() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-91);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -88 of the -28 family with three bytes; -88 under -30 is header-only in
    * sendCurrentLevel.
    */
   public final void sendThreeBytesMinus88(int a, int b, int c) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-88);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         packet.getStream().writeByte(c);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -87 of the -28 family with one string.
    */
   public final void sendStringMinus87(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-87);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -70 of the -28 family with one string.
    */
   public final void sendStringMinus70(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-70);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -68 of the -28 family.
    */
   public final void sendOpMinus68() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-68);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -69 of the -28 family.
    */
   public final void sendOpMinus69() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-69);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -62 of the -28 family.
    */
   public final void sendOpMinus62() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-62);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -85 of the -28 family: one byte then one int.
    */
   public final void sendByteIntMinus85(int b, int i) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-85);
         packet.getStream().writeByte(b);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -105 of the -28 family with one int.
    */
   public final void sendIntMinus105(int i) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-105);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -102 of the -28 family with one int.
    */
   public final void sendIntMinus102(int i) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-102);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -104 of the -28 family with two ints in parameter order.
    */
   public final void sendIntIntMinus104(int a, int b) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-104);
         packet.getStream().writeInt(a);
         packet.getStream().writeInt(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -103 of the -28 family with one int.
    */
   public final void sendIntMinus103(int i) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-103);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -82 of the -28 family.
    */
   public final void sendOpMinus82() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-82);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Header-only sub-command -79 of the -28 family.
    */
   public final void sendOpMinus79() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-79);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 102: the unit's slot as a byte, then the int. unit must be non-null.
    */
   public final void sendCardInt102(Unit unit, int i) {
      Packet packet = null;

      try {
         packet = new Packet((byte)102);
         packet.getStream().writeByte(unit.slot);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 104 with one int.
    */
   public final void sendIntOp104(int i) {
      Packet packet = null;

      try {
         packet = new Packet((byte)104);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 105 with one int.
    */
   public final void sendIntOp105(int i) {
      Packet packet = null;

      try {
         packet = new Packet((byte)105);
         packet.getStream().writeInt(i);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -72 of the -28 family carrying Player.playerIndex, read at send time.
    */
   public final void sendTradeByteMinus72() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-72);
         packet.getStream().writeByte(Player.playerIndex);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -61 of the -28 family: Player.playerIndex first, then the string.
    */
   public final void sendStringMinus61(String value) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-61);
         packet.getStream().writeByte(Player.playerIndex);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -60 of the -28 family carrying only Player.playerIndex.
    */
   public final void sendOpMinus60() {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)-60);
         packet.getStream().writeByte(Player.playerIndex);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then sends leading byte 110 built in two passes. The first pass writes at most one
    * slot, that of the first unit whose typeId is 10 or 11. The second pass writes every unit with
    * typeId 455 or 456.
    */
   public final void sendCardArray19Filtered(Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)110);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               // The break stops at the first match: typeIds [11, 10, 455] at slots 0 to 2 give
               // slot 0 from this pass and slot 2 from the next.
               if (units[i].info.typeId == 10 || units[i].info.typeId == 11) {
                  packet.getStream().writeByte(units[i].slot);
                  break;
               }
            }
         }

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               if (units[i].info.typeId == 455 || units[i].info.typeId == 456) {
                  packet.getStream().writeByte(units[i].slot);
               }
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendCardArray19Filtered, without the flush, scanning indexes 0 to 23 instead
    * of units.length. Precondition: units has at least 24 entries; a shorter array throws inside
    * the try, is printed, and nothing is sent.
    */
   public final void sendCardsOp110Fixed(Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)110);

         for (int i = 0; i < 24; i++) {
            if (units[i] != null) {
               if (units[i].info.typeId == 10 || units[i].info.typeId == 11) {
                  packet.getStream().writeByte(units[i].slot);
                  break;
               }
            }
         }

         for (int i = 0; i < 24; i++) {
            if (units[i] != null) {
               if (units[i].info.typeId == 455 || units[i].info.typeId == 456) {
                  packet.getStream().writeByte(units[i].slot);
               }
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then sends leading byte 111, the target's slot and the slot of each unit whose
    * typeId is 455, 456 or 457, in array order.
    */
   public final void sendCardsOp111Filtered(Unit target, Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)111);
         packet.getStream().writeByte(target.slot);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               if (units[i].info.typeId == 455 || units[i].info.typeId == 456 || units[i].info.typeId == 457) {
                  packet.getStream().writeByte(units[i].slot);
               }
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Same packet as sendCardsOp111Filtered, without the flush, scanning exactly indexes 0 to 23,
    * so units must hold at least 24 entries.
    */
   public final void sendCardsOp111Fixed(Unit target, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)111);
         packet.getStream().writeByte(target.slot);

         for (int i = 0; i < 24; i++) {
            if (units[i] != null) {
               if (units[i].info.typeId == 455 || units[i].info.typeId == 456 || units[i].info.typeId == 457) {
                  packet.getStream().writeByte(units[i].slot);
               }
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then builds leading byte 112 with the target's slot and the slot of each unit whose
    * typeId is 454. It sends only when at least 20 such slots were written.
    */
   public final void sendCardsOp112(Unit target, Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)112);
         packet.getStream().writeByte(target.slot);
         int count = 0;

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].info.typeId == 454) {
               packet.getStream().writeByte(units[i].slot);
               count++;
            }
         }

         // With 19 matching units a message is shown and the method returns without sending; the
         // finally block still releases the packet. With 20 or more, all matching slots go out.
         if (count < 20) {
            GameState.showMessage(ClientConstants.messageNeedCards);
            return;
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 113 with the id as a short.
    */
   public final void sendShortOp113(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)113);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Joins a and b with one space, so "x" and "y" become "x y". That string is sent under leading
    * byte -21 followed by the byte c. The catch block is empty, so a failure ends the call with no
    * output.
    */
   public final void sendStringsByte(String a, String b, byte c) {
      Packet packet = null;
      String combined = a + " " + b;

      try {
         packet = new Packet((byte)-21);
         packet.getStream().writeUTF(combined);
         packet.getStream().writeByte(c);
         this.connection.send(packet);
      } catch (Exception e) {
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 118 with the string written before the short, the reverse of the parameter
    * order.
    */
   public final void sendShortStringOp118(short shortId, String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)118);
         packet.getStream().writeUTF(value);
         packet.getStream().writeShort(shortId);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 119; the short parameter is written through writeByte.
    */
   public final void sendShortOp119(short id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)119);
         packet.getStream().writeByte(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command -123 of the -29 family with three strings in parameter order. An IOException is
    * printed and nothing is sent.
    */
   public final void sendThreeStringsMinus123(String email, String pass1, String pass2) {
      try {
         Packet packet = newBytePacketA((byte)-123);
         packet.getStream().writeUTF(email);
         packet.getStream().writeUTF(pass1);
         packet.getStream().writeUTF(pass2);
         this.connection.send(packet);
         packet.release();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Leading byte 121: the byte id, then the string.
    */
   public final void sendByteString(byte id, String value) {
      Packet packet = null;

      try {
         packet = new Packet((byte)121);
         packet.getStream().writeByte(id);
         packet.getStream().writeUTF(value);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Sub-command 122 of the -28 family with a and b each written through writeByte, even though b
    * is a short.
    */
   public final void sendByteShort122(byte a, short b) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)122);
         packet.getStream().writeByte(a);
         packet.getStream().writeByte(b);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 92 with a short, a string and a byte; the same leading byte as sendShortString
    * plus one trailing byte.
    */
   public final void sendShortStringByte(short a, String b, byte c) {
      Packet packet = null;

      try {
         packet = new Packet((byte)92);
         packet.getStream().writeShort(a);
         packet.getStream().writeUTF(b);
         packet.getStream().writeByte(c);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 123 with seven strings in parameter order. release is called only after a
    * successful send, since it sits inside the try.
    */
   public final void sendSevenStrings(String a, String b, String c, String d, String e, String f, String g) {
      try {
         Packet packet = new Packet((byte)123);
         packet.getStream().writeUTF(a);
         packet.getStream().writeUTF(b);
         packet.getStream().writeUTF(c);
         packet.getStream().writeUTF(d);
         packet.getStream().writeUTF(e);
         packet.getStream().writeUTF(f);
         packet.getStream().writeUTF(g);
         this.connection.send(packet);
         packet.release();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Builds the same packet as sendByteShort122 would with a fixed to 4: the -28 header,
    * sub-command 122, the byte 4, then versionByte.
    */
   public final void sendVersionByte(byte versionByte) {
      Packet packet = null;

      try {
         packet = newBytePacketB((byte)122);
         packet.getStream().writeByte(4);
         packet.getStream().writeByte(versionByte);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then sends leading byte 124 with actionType followed by fields that depend on it.
    * Type 0 writes target1, target2 and the non-null extras. Type 1 writes target2 and the extras.
    * Types 2 and 3 write target2 only. Any other value sends just the type byte.
    */
   public final void sendCardAction(byte actionType, Unit target1, Unit target2, Unit[] extras) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)124);
         packet.getStream().writeByte(actionType);
         // Only type 0 reads target1, so for other types it may be null; target2 must be non-null
         // for types 0 to 3, and extras for types 0 and 1.
         if (actionType == 0) {
            packet.getStream().writeByte(target1.slot);
            packet.getStream().writeByte(target2.slot);

            for (int i = 0; i < extras.length; i++) {
               if (extras[i] != null) {
                  packet.getStream().writeByte(extras[i].slot);
               }
            }
         } else if (actionType == 1) {
            packet.getStream().writeByte(target2.slot);

            for (int i = 0; i < extras.length; i++) {
               if (extras[i] != null) {
                  packet.getStream().writeByte(extras[i].slot);
               }
            }
         } else if (actionType == 2 || actionType == 3) {
            packet.getStream().writeByte(target2.slot);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Flushes, then sends leading byte 126 with the slots of the non-null units in array order,
    * with no count.
    */
   public final void sendCardsOp126(Unit[] units) {
      GameState.commands.flush();
      Packet packet = null;

      try {
         packet = new Packet((byte)126);

         for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
               packet.getStream().writeByte(units[i].slot);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 125, the marker byte 1, then the id as a short; sendShortOp125Two sends the same
    * layout with marker 2.
    */
   public final void sendShortOp125One(short id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)125);
         packet.getStream().writeByte(1);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Leading byte 125, the marker byte 2, then the id as a short.
    */
   public final void sendShortOp125Two(int id) {
      Packet packet = null;

      try {
         packet = new Packet((byte)125);
         packet.getStream().writeByte(2);
         packet.getStream().writeShort(id);
         this.connection.send(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.release();
      }
   }

   /**
    * Called once from the static initialiser; its body is empty.
    */
   public static void initStatics() {
   }

    /**
     * Drops the singleton so that the next getInstance builds a fresh sender, with a newly fetched
     * connection and lastX and lastY back at 0. References obtained earlier keep their old
     * instance and connection.
     */
    public static void clears() {
        instance = null;
    }
}
