/*
 * Builds client-to-server messages and sends them over the one Connection the shared instance
 * holds. Send methods create a Packet from a one-byte opcode, either directly or through
 * createPacketA, createPacketB or createPacketC, which add a sub-id byte. They then write typed
 * fields to its stream in a fixed order, pass it to connection.send and call finish. Most methods
 * catch and print exceptions, some calling finish in a finally block. The only state kept between
 * calls is the last position sent. Several item methods clear ClientState.selection before
 * building.
 */
package game;

import java.io.IOException;

/**
 * Sends the packets to the server.
 */
public final class PacketSender {
	/**
	 * Read once, when the instance is constructed, so the sender keeps that connection. A
	 * different connection is picked up only after clears() and a fresh getInstance().
	 */
	private Connection connection = Network.getConnection();

	/**
	 * Coordinates most recently passed on by sendPosition. Both start at 0, so a first call with
	 * (0, 0) sends nothing.
	 */
	private int lastX, lastY;

	/**
	 * Lazily built shared instance; clears() sets it back to null.
	 */
	private static PacketSender instance = null;

	/**
	 * Builds the instance on the first call, or the first call after clears(), and returns the
	 * same object on later calls.
	 */
	public static PacketSender getInstance() {
		if (instance == null)
			instance = new PacketSender();
		return instance;
	}

	/**
	 * The three factory helpers differ only in the byte given to the Packet constructor. Each
	 * writes id as the first payload byte, so callers add their fields after that sub-id. If
	 * building or writing throws, the helper returns null rather than passing the exception on.
	 */
	private static Packet createPacketA(byte id) {
		try {
			Packet p = new Packet((byte)-29);
			p.getStream().writeByte(id);
			return p;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Same as createPacketA but with constructor byte -28. sendCommand and sendNamedBytes build
	 * this same prefix by hand.
	 */
	private static Packet createPacketB(byte id) {
		try {
			Packet p = new Packet((byte)-28);
			p.getStream().writeByte(id);
			return p;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Same as createPacketA but with constructor byte -30. The payloadless senders such as
	 * sendClose, sendLeave and sendEnter consist of this prefix alone.
	 */
	private static Packet createPacketC(byte id) {
		try {
			Packet p = new Packet((byte)-30);
			p.getStream().writeByte(id);
			return p;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The order of writes is the wire layout of this message. Moving, removing or inserting a
	 * write shifts every later field for the reader.
	 */
	public final void sendClientInfo() {
		try {
			Packet p = createPacketA((byte)-125);
			p.getStream().writeByte(GameMidlet.CLIENT_TYPE);
			p.getStream().writeByte(ClientSettings.protocolVersion);
			p.getStream().writeBoolean(ClientState.loggedIn);
			p.getStream().writeInt(ClientState.screenWidth);
			p.getStream().writeInt(ClientState.screenHeight);
			p.getStream().writeBoolean(Options.fastMode);
			p.getStream().writeBoolean(ClientState.touchScreen);
			// The platform string comes from the runtime system property, written as a
			// length-prefixed UTF string like the other strings here.
			p.getStream().writeUTF(System.getProperty("microedition.platform"));
			// A zero byte and a zero int sit at fixed places between the platform string and the
			// platform code. Dropping them would shift the later fields.
			p.getStream().writeByte(0);
			p.getStream().writeInt(0);
			p.getStream().writeByte(Messages.platformCode);
			p.getStream().writeInt(GameMidlet.VERSION_CODE);
			p.getStream().writeUTF(GameMidlet.VERSION_NAME);
			// Send and finish are inside the try, so finish is skipped when a write or the send
			// throws. Only IOException is caught here, and other exceptions reach the caller.
			connection.send(p);
			p.finish();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calls sendClientInfo first so the client description goes out as its own packet ahead of the
	 * account packet. Callers therefore need not send it separately.
	 */
	public final void sendAccount(String username, String password, String email) {
		sendClientInfo();
		try {
			Packet p = createPacketA((byte)-127);
			p.getStream().writeUTF(username);
			p.getStream().writeUTF(password);
			p.getStream().writeUTF(email);
			// Two empty strings hold fixed positions between the email and the looked-up string,
			// keeping the language byte last.
			p.getStream().writeUTF("");
			p.getStream().writeUTF("");
			p.getStream().writeUTF(Strings.lookup("random"));
			p.getStream().writeByte(GameMidlet.LANGUAGE);
			connection.send(p);
			p.finish();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds opcode 118 directly without a sub-id. sendShortString uses the same opcode with a
	 * different field layout. Any Exception is printed, and finish runs only after a successful
	 * send.
	 */
	public final void sendStringTriple(String string1, String string2, String string3) {
		try {
			Packet p = new Packet((byte)118);
			p.getStream().writeUTF(string1);
			p.getStream().writeUTF(string2);
			p.getStream().writeUTF(string3);
			connection.send(p);
			p.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void sendName(String name) {
		try {
			Packet p = createPacketA((byte)-122);
			p.getStream().writeUTF(name);
			connection.send(p);
			p.finish();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Empty payload and no try block, so any exception from send or finish goes to the caller
	 * instead of being printed.
	 */
	public final void sendHeartbeat() {
		Packet p = new Packet((byte)-17);
		connection.send(p);
		p.finish();
	}

	/**
	 * Exceptions here are dropped without printing, and finish is skipped if a write or the send
	 * fails.
	 */
	public final void sendBytePair(int byte1, int byte2) {
		Packet p = new Packet((byte)28);
		try {
			p.getStream().writeByte(byte1);
			p.getStream().writeByte(byte2);
			connection.send(p);
			p.finish();
		} catch (Exception ex) {

		}
	}

	/**
	 * Skips repeats. With lastX = 10 and lastY = 5, a call with (10, 5) returns at once, while a
	 * call with (11, 5) sends and stores 11 and 5.
	 */
	public final void sendPosition(int x, int y) {
		try {
			if (x - lastX == 0 && y - lastY == 0)
				return;
			Packet p = new Packet((byte)1);
			p.getStream().writeShort(x);
			p.getStream().writeShort(y);
			// The stored position is updated before connection.send. If send throws, the same
			// coordinates are still treated as sent, and the next identical call returns early.
			lastX = x;
			lastY = y;
			connection.send(p);
			p.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the constructor byte -28 and sub-id -126 by hand, the same prefix
	 * createPacketB((byte)-126) would produce, followed by the command string.
	 */
	public final void sendCommand(String command) {
		Packet p = new Packet((byte)-28);
		try {
			p.getStream().writeByte(-126);
			p.getStream().writeUTF(command);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Send and finish sit outside the try, so even after a failed write the packet is sent
		// with whatever bytes were written before the failure.
		connection.send(p);
		p.finish();
	}

	/**
	 * Same hand-built -28 prefix with sub-id -125, then the user string and two single-byte values
	 * in the order type, then level. Like sendCommand, it still sends after a write failure.
	 */
	public final void sendNamedBytes(String user, int type, int level) {
		Packet p = new Packet((byte)-28);
		try {
			p.getStream().writeByte(-125);
			p.getStream().writeUTF(user);
			p.getStream().writeByte(type);
			p.getStream().writeByte(level);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		connection.send(p);
		p.finish();
	}

	/**
	 * The first of the finally-style senders. Here finish runs whether the write or the send
	 * succeeded or threw, unlike sendClientInfo, where finish is skipped on failure.
	 */
	public final void sendSelect(int option) {
		Packet p = null;
		try {
			p = createPacketB((byte)-108);
			p.getStream().writeByte(option);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Payload is the slot byte followed by the id byte, in that order.
	 */
	public final void sendUseSlot(int slot, int id) {
		Packet p = null;
		try {
			p = new Packet((byte)42);
			p.getStream().writeByte(slot);
			p.getStream().writeByte(id);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Payload is the int value first and the slot byte after it, the reverse of the parameter
	 * order in the name.
	 */
	public final void sendValueSlot(int value, int slot) {
		Packet p = null;
		try {
			p = new Packet((byte)94);
			p.getStream().writeInt(value);
			p.getStream().writeByte(slot);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -109 under the -30 prefix, then a slot byte followed by a short value.
	 */
	public final void sendShortSlot(int slot, int value) {
		Packet p = null;
		try {
			p = createPacketC((byte)-109);
			p.getStream().writeByte(slot);
			p.getStream().writeShort(value);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -108 under the -30 prefix, with the reverse layout of sendShortSlot: the slot goes
	 * out as a short and then the index as a byte.
	 */
	public final void sendEquipSlot(int slot, int index) {
		Packet p = null;
		try {
			p = createPacketC((byte)-108);
			p.getStream().writeShort(slot);
			p.getStream().writeByte(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Single-byte payload naming the window type.
	 */
	public final void sendCloseWindow(int window_type) {
		Packet p = null;
		try {
			p = new Packet((byte)15);
			p.getStream().writeByte(window_type);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 117 with one index byte.
	 */
	public final void sendDrop(int index) {
		Packet p = null;
		try {
			p = new Packet((byte)117);
			p.getStream().writeByte(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendPickup(int groundItemId) {
		Packet p = null;
		try {
			p = new Packet((byte)108);
			p.getStream().writeByte(groundItemId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Builds the same bytes as sendDrop, opcode 117 followed by one index byte, so the server
	 * cannot tell the two calls apart.
	 */
	public final void sendTrade(int index) {
		Packet p = null;
		try {
			p = new Packet((byte)117);
			p.getStream().writeByte(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcodes 16 and 17 form a pair, each carrying one byte. This one sends the checkbox amount.
	 */
	public final void sendAccept(int checkboxAmount) {
		Packet p = null;
		try {
			p = new Packet((byte)16);
			p.getStream().writeByte(checkboxAmount);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Companion of sendAccept on opcode 17, carrying the dialog menu byte.
	 */
	public final void sendDecline(int dialog_Menu) {
		Packet p = null;
		try {
			p = new Packet((byte)17);
			p.getStream().writeByte(dialog_Menu);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sends opcode 11 with the inventory index, then inspects the local inventory entry at that
	 * index.
	 */
	public final void sendUseItem(int index) {
		Packet p = null;
		try {
			p = new Packet((byte)11);
			p.getStream().writeByte(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}

		// Runs after the finally block whether or not the send succeeded, and outside any try. An
		// index outside the inventory array throws to the caller. Only items whose definition
		// category is 24 trigger the player reset and the empty chat line.
		if (Session.getInstance().inventory[index] != null && Session.getInstance().inventory[index].def.category == 24) {
			Player.getInstance().resetState();
			Chat.addMessage("");
		}
	}

	/**
	 * Clears the current selection before building, even if the send later fails.
	 */
	public final void sendBuyCount(int slot, int count) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)14);
			p.getStream().writeByte(slot);
			// A count of 1 or less writes only the slot byte, so the payload length tells the
			// reader whether a count follows. For example, slot 3 with count 1 sends just 3, while
			// count 5 sends 3 and then the int 5.
			if (count > 1)
				p.getStream().writeInt(count);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Builds exactly the same bytes as sendBuyCount. The only difference is that
	 * ClientState.selection is left untouched.
	 */
	public final void sendSellCount(int slot, int count) {
		Packet p = null;
		try {
			p = new Packet((byte)14);
			p.getStream().writeByte(slot);
			if (count > 1)
				p.getStream().writeInt(count);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection first, then writes the from and to slot bytes.
	 */
	public final void sendSlotMove(int from, int to, int count) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)13);
			p.getStream().writeByte(from);
			p.getStream().writeByte(to);
			// The count follows only when it is above 1, as a short here rather than an int. For
			// example, a move of 10 writes from, to, then the short 10, while a move of 1 writes
			// just from and to.
			if (count > 1)
				p.getStream().writeShort(count);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Same bytes as sendSlotMove without clearing ClientState.selection.
	 */
	public final void sendSlotMoveAlt(int from, int to, int count) {
		Packet p = null;
		try {
			p = new Packet((byte)13);
			p.getStream().writeByte(from);
			p.getStream().writeByte(to);
			if (count > 1)
				p.getStream().writeShort(count);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 41 carrying the chosen option as a short.
	 */
	public final void sendSelectShort(int selected_choice) {
		Packet p = null;
		try {
			p = new Packet((byte)41);
			p.getStream().writeShort(selected_choice);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Payloadless: the -30 prefix and sub-id -77 are the whole message.
	 */
	public final void sendClose() {
		Packet p = null;
		try {
			p = createPacketC((byte)-77);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 36 with an empty payload.
	 */
	public final void sendRest() {
		Packet p = null;
		try {
			p = new Packet((byte)36);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Writes the local index byte before the remote index byte.
	 */
	public final void sendAttack(int localIndex, int remoteIndex) {
		Packet p = null;
		try {
			p = new Packet((byte)12);
			p.getStream().writeByte(localIndex);
			p.getStream().writeByte(remoteIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 40 with the target index as a short, unlike sendAttack, which uses bytes.
	 */
	public final void sendTarget(int targetIndex) {
		Packet p = null;
		try {
			p = new Packet((byte)40);
			p.getStream().writeShort(targetIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Three bytes in the order spell, slot, then casterType.
	 */
	public final void sendCast(int spell, int slot, int casterType) {
		Packet p = null;
		try {
			p = new Packet((byte)29);
			p.getStream().writeByte(spell);
			p.getStream().writeByte(slot);
			p.getStream().writeByte(casterType);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 34 with the id as a short.
	 */
	public final void sendSkill(short id) {
		Packet p = null;
		try {
			p = new Packet((byte)34);
			p.getStream().writeShort(id);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 92 with the short id and then the name. sendShortStringByte uses the same opcode and
	 * adds a trailing byte.
	 */
	public final void sendSkillName(short id, String name) {
		Packet p = null;
		try {
			p = new Packet((byte)92);
			p.getStream().writeShort(id);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -103 under the -30 prefix, followed by a single option byte.
	 */
	public final void sendInteract(int option) {
		Packet p = null;
		try {
			p = createPacketC((byte)-103);
			p.getStream().writeByte(option);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-ids -107 and -106 under the -30 prefix make up the leave and enter messages, neither
	 * with a payload.
	 */
	public final void sendLeave() {
		Packet p = null;
		try {
			p = createPacketC((byte)-107);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendEnter() {
		Packet p = null;
		try {
			p = createPacketC((byte)-106);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -105 under the -30 prefix, followed by the int time. sendDelay is the same shape with
	 * sub-id -104.
	 */
	public final void sendWaitTime(int time) {
		Packet p = null;
		try {
			p = createPacketC((byte)-105);
			p.getStream().writeInt(time);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendDelay(int delay) {
		Packet p = null;
		try {
			p = createPacketC((byte)-104);
			p.getStream().writeInt(delay);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection, then writes the index of each non-null item in array order.
	 */
	public final void sendItemList(Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)19);

			// No count is written, so the number of entries is implied only by the payload length.
			// For example, [a, null, b] sends a.index and b.index, and an empty or all-null array
			// sends opcode 19 with no payload.
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Writes the boolean flag, then the index of item, which must be non-null, then the indexes of
	 * the non-null entries of items.
	 */
	public final void sendItemsWithFlag(Item item, Item[] items, boolean isRune) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)21);
			p.getStream().writeBoolean(isRune);
			p.getStream().writeByte(item.index);

			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Same opcode 21 as sendItemsWithFlag with the flag fixed to false. Unlike that method, it
	 * does not clear the selection.
	 */
	public final void sendItemGroup(Item slot0, Item[] items) {
		Packet p = null;
		try {
			p = new Packet((byte)21);
			p.getStream().writeBoolean(false);
			p.getStream().writeByte(slot0.index);

			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 20 with the non-null item indexes and no count, after clearing the selection.
	 */
	public final void sendItemListB(Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)20);

			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Same bytes as sendItemListB, but the selection is kept.
	 */
	public final void sendItemListC(Item[] items) {
		Packet p = null;
		try {
			p = new Packet((byte)20);

			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection and sends the single item's index under opcode 22; item must be
	 * non-null.
	 */
	public final void sendItem(Item item) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)22);
			p.getStream().writeByte(item.index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * A run of single-int senders on opcodes 44, 99, 106 and 66, with sendByteA on 107 carrying
	 * one byte instead. They differ only in opcode and field width.
	 */
	public final void sendIntA(int amount) {
		Packet p = null;
		try {
			p = new Packet((byte)44);
			p.getStream().writeInt(amount);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntB(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)99);
			p.getStream().writeInt(value);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntC(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)106);
			p.getStream().writeInt(value);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendByteA(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)107);
			p.getStream().writeByte(value);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntD(int cost) {
		Packet p = null;
		try {
			p = new Packet((byte)66);
			p.getStream().writeInt(cost);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Payloadless senders on opcodes 56, 57 and 46. The opcode alone carries the meaning.
	 */
	public final void sendFlagA() {
		Packet p = null;
		try {
			p = new Packet((byte)56);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagB() {
		Packet p = null;
		try {
			p = new Packet((byte)57);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagC() {
		Packet p = null;
		try {
			p = new Packet((byte)46);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 45 writes the int first, then a count byte, then the item indexes.
	 */
	public final void sendIntAndItems(int quest_stage, Item[] items) {
		Packet p = null;
		try {
			p = new Packet((byte)45);
			p.getStream().writeInt(quest_stage);
			// The first pass counts non-null entries because the count has to be written before
			// any index.
			int count = 0;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					count++;
			}

			// For [a, null, b] the count byte is 2, followed by a.index and b.index. An all-null
			// array sends the int and a count of 0.
			p.getStream().writeByte(count);

			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Chooses the opcode from which lists are non-empty and from the action value. Slots go out as
	 * bytes and players as int ids.
	 */
	public final void sendEntityLists(SyncVector selectedInvSlots, SyncVector selectedPlayersList, int action) {
		Packet p = null;
		// An action of 0 sends nothing and leaves the lists untouched.
		if (action == 0)
			return;
		try {
			// When both lists have entries, action 1 selects opcode 4 and action 2 selects opcode
			// 73. Any other action leaves p null here, and the method ends in the catch without
			// sending.
			if (selectedInvSlots.size() > 0 && selectedPlayersList.size() > 0) {
				if (action == 1)
					p = new Packet((byte)4);
				else if (action == 2)
					p = new Packet((byte)73);

				// Only the slot count is written. The player ids follow the slot bytes up to the
				// end of the payload. For example, two slots and one player give 2, slot, slot,
				// id.
				p.getStream().writeByte(selectedInvSlots.size());
				for (int i = 0; i < selectedInvSlots.size(); i++) {
					Slot slot = (Slot)selectedInvSlots.elementAt(i);
					p.getStream().writeByte(slot.slotNumber);
				}
				for (int j = 0; j < selectedPlayersList.size(); j++) {
					Session player = (Session)selectedPlayersList.elementAt(j);
					// A null player entry is written as -1 so the number of ids still matches the
					// list size.
					if (player != null)
						p.getStream().writeInt(player.id);
					else
						p.getStream().writeInt(-1);
				}

			} else if (selectedInvSlots.size() > 0) {
				// Slots only: opcode 60 with the slot bytes and no count byte.
				p = new Packet((byte)60);
				for (int i = 0; i < selectedInvSlots.size(); i++) {
					Slot slot = (Slot)selectedInvSlots.elementAt(i);
					p.getStream().writeByte(slot.slotNumber);
				}
			} else if (selectedPlayersList.size() > 0) {
				// Players only: opcode 61 with one int id per entry and no count.
				p = new Packet((byte)61);
				for (int i = 0; i < selectedPlayersList.size(); i++) {
					Session player = (Session)selectedPlayersList.elementAt(i);
					p.getStream().writeInt(player.id);
				}
			}

			// Reached with p null when both lists are empty, so nothing is sent.
			if (p == null)
				return;

			connection.send(p);
			p.finish();
		} catch (Exception exception) {
			// Exceptions are swallowed without printing. Because send and finish are inside the
			// try, a failure also skips finish.
			return;
		}
	}

	/**
	 * Opcode -14 with a short count. The neighbouring methods use nearby negative opcodes, -12 for
	 * sendByteB and -9 and -10 for the payloadless flags.
	 */
	public final void sendShortA(int count) {
		Packet p = null;
		try {
			p = new Packet((byte)-14);
			p.getStream().writeShort(count);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendByteB(int slot) {
		Packet p = null;
		try {
			p = new Packet((byte)-12);
			p.getStream().writeByte(slot);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagD() {
		Packet p = null;
		try {
			p = new Packet((byte)-9);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagE() {
		Packet p = null;
		try {
			p = new Packet((byte)-10);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendByteByte(int byte1, int byte2) {
		Packet p = null;
		try {
			p = new Packet((byte)47);
			p.getStream().writeByte(byte1);
			p.getStream().writeByte(byte2);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringA(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)-23);
			p.getStream().writeUTF(str);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringB(String str) {
		Packet p = null;
		try {
			p = createPacketB((byte)-78);
			p.getStream().writeUTF(str);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendBareB() {
		Packet p = null;
		try {
			p = createPacketB((byte)-122);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendBareC() {
		Packet p = null;
		try {
			p = createPacketB((byte)-121);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendBareD() {
		Packet p = null;
		try {
			p = createPacketB((byte)-120);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendBareE() {
		Packet p = null;
		try {
			p = createPacketB((byte)-119);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendBareF() {
		Packet p = null;
		try {
			p = createPacketB((byte)-101);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntE(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)43);
			p.getStream().writeInt(value);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * sendStringC and sendStringD each send one UTF name, on opcodes 59 and 79.
	 */
	public final void sendStringC(String name) {
		Packet p = null;
		try {
			p = new Packet((byte)59);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntF(int spellId) {
		Packet p = null;
		try {
			p = new Packet((byte)80);
			p.getStream().writeInt(spellId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntG(int spellId) {
		Packet p = null;
		try {
			p = new Packet((byte)81);
			p.getStream().writeInt(spellId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntH(int selectedQuest) {
		Packet p = null;
		try {
			p = new Packet((byte)65);
			p.getStream().writeInt(selectedQuest);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntI(int auctionId) {
		Packet p = null;
		try {
			p = new Packet((byte)68);
			p.getStream().writeInt(auctionId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntJ(int id) {
		Packet p = null;
		try {
			p = createPacketC((byte)-79);
			p.getStream().writeInt(id);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringD(String name) {
		Packet p = null;
		try {
			p = new Packet((byte)79);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendByteC(int spellId) {
		Packet p = null;
		try {
			p = createPacketB((byte)-109);
			p.getStream().writeByte(spellId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntK(int spellId) {
		Packet p = null;
		try {
			p = createPacketC((byte)-93);
			p.getStream().writeByte(spellId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntL(int playerIndex) {
		Packet p = null;
		try {
			p = createPacketC((byte)-87);
			p.getStream().writeByte(playerIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntM(int spellIndex) {
		Packet p = null;
		try {
			p = createPacketC((byte)-86);
			p.getStream().writeByte(spellIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * The byte sent is read from the session's mode field at call time rather than passed in.
	 */
	public final void sendMyClass() {
		Packet p = null;
		try {
			p = new Packet((byte)74);
			p.getStream().writeByte(Session.getInstance().mode);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagF() {
		Packet p = null;
		try {
			p = createPacketC((byte)-88);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -76 under the -30 prefix, carrying a single boolean.
	 */
	public final void sendFlag(boolean flag) {
		Packet p = null;
		try {
			p = createPacketC((byte)-76);
			p.getStream().writeBoolean(flag);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagG() {
		Packet p = null;
		try {
			p = new Packet((byte)83);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagH() {
		Packet p = null;
		try {
			p = createPacketC((byte)-85);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 100 with one slot byte.
	 */
	public final void sendByteD(int slot) {
		Packet p = null;
		try {
			p = new Packet((byte)100);
			p.getStream().writeByte(slot);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Writes the list size as one count byte, then each player's int id. For example, two players
	 * give 2, id1, id2.
	 */
	public final void sendIntList(SyncVector players) {
		Packet p = null;
		try {
			p = new Packet((byte)25);
			p.getStream().writeByte(players.size());
			for (int i = 0; i < players.size(); i++) {
				Session player = (Session)players.elementAt(i);
				p.getStream().writeInt(player.id);
			}
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagI() {
		Packet p = null;
		try {
			p = createPacketC((byte)-84);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringE(String string) {
		Packet p = null;
		try {
			p = createPacketC((byte)-83);
			p.getStream().writeUTF(string);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringF(String string) {
		Packet p = null;
		try {
			p = new Packet((byte)23);
			p.getStream().writeUTF(string);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringG(String string) {
		Packet p = null;
		try {
			p = new Packet((byte)24);
			p.getStream().writeUTF(string);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * The name is followed by a fixed zero byte.
	 */
	public final void sendStringZero(String name) {
		Packet p = null;
		try {
			p = new Packet((byte)93);
			p.getStream().writeUTF(name);
			p.getStream().writeByte(0);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringH(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)-20);
			p.getStream().writeUTF(str);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringI(String name) {
		Packet p = null;
		try {
			p = new Packet((byte)-21);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * The target name is written before the message text.
	 */
	public final void sendStringPair(String otherPlayer, String message) {
		Packet p = null;
		try {
			p = new Packet((byte)-22);
			p.getStream().writeUTF(otherPlayer);
			p.getStream().writeUTF(message);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringJ(String playerName) {
		Packet p = null;
		try {
			p = new Packet((byte)-19);
			p.getStream().writeUTF(playerName);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringPairB(String user, String pkMsg) {
		Packet p = null;
		try {
			p = createPacketB((byte)-99);
			p.getStream().writeUTF(user);
			p.getStream().writeUTF(pkMsg);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Writes the filename, the array length as an int, the raw bytes, then the separate length
	 * byte. For example, a three-byte array writes 3 and then those three bytes before the
	 * trailing byte.
	 */
	public final void sendBytesBlob(String filename, byte[] data, byte length) {
		Packet p = null;
		try {
			p = createPacketC((byte)-67);
			p.getStream().writeUTF(filename);
			// The int prefix comes from data.length, not from the length parameter, which is
			// written after the data.
			p.getStream().writeInt(data.length);
			p.getStream().write(data);
			p.getStream().writeByte(length);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringK(String staffName) {
		Packet p = null;
		try {
			p = createPacketC((byte)-65);
			p.getStream().writeUTF(staffName);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * The int damage is written before the name, the reverse of the parameter order.
	 */
	public final void sendStringInt(String name, int damage) {
		Packet p = null;

		try {
			p = createPacketB((byte)-97);
			p.getStream().writeInt(damage);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntO(int storeId) {
		Packet p = null;
		try {
			p = createPacketB((byte)-115);
			p.getStream().writeInt(storeId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagJ() {
		Packet p = null;
		try {
			p = createPacketB((byte)-113);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagK() {
		Packet p = null;
		try {
			p = createPacketB((byte)-112);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagL() {
		Packet p = null;
		try {
			p = createPacketB((byte)-111);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagM() {
		Packet p = null;
		try {
			p = createPacketB((byte)-114);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntP(int selectedMage) {
		Packet p = null;
		try {
			p = createPacketC((byte)-63);
			p.getStream().writeInt(selectedMage);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntQ(int instanceId) {
		Packet p = null;
		try {
			p = createPacketC((byte)-61);
			p.getStream().writeInt(instanceId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntR(int slot) {
		Packet p = null;
		try {
			p = createPacketC((byte)-62);
			p.getStream().writeInt(slot);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntS(int npcIndex) {
		Packet p = null;
		try {
			p = createPacketC((byte)-60);
			p.getStream().writeInt(npcIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringL(String user) {
		Packet p = null;
		try {
			p = createPacketB((byte)-95);
			p.getStream().writeUTF(user);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringByte(String name, int reason) {
		Packet p = null;
		try {
			p = createPacketB((byte)-94);
			p.getStream().writeUTF(name);
			p.getStream().writeByte(reason);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringM(String name) {
		Packet p = null;
		try {
			p = createPacketB((byte)-93);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagN() {
		Packet p = null;
		try {
			p = createPacketB((byte)-92);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntT(int reportId) {
		Packet p = null;
		try {
			p = createPacketB((byte)-90);
			p.getStream().writeInt(reportId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntU(int entryCount) {
		Packet p = null;
		try {
			p = createPacketB((byte)-89);
			p.getStream().writeInt(entryCount);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagO() {
		Packet p = null;
		try {
			p = createPacketB((byte)-91);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -88 under the -28 prefix, followed by three bytes in argument order.
	 */
	public final void sendThreeBytes(int byte1, int byte2, int byte3) {
		Packet p = null;
		try {
			p = createPacketB((byte)-88);
			p.getStream().writeByte(byte1);
			p.getStream().writeByte(byte2);
			p.getStream().writeByte(byte3);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringN(String string) {
		Packet p = null;
		try {
			p = createPacketB((byte)-87);
			p.getStream().writeUTF(string);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendStringO(String string) {
		Packet p = null;
		try {
			p = createPacketB((byte)-70);
			p.getStream().writeUTF(string);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagP() {
		Packet p = null;
		try {
			p = createPacketB((byte)-68);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagQ() {
		Packet p = null;
		try {
			p = createPacketB((byte)-69);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagR() {
		Packet p = null;
		try {
			p = createPacketB((byte)-62);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * One byte, then one int, under sub-id -85.
	 */
	public final void sendByteInt(int byte1, int int1) {
		Packet p = null;
		try {
			p = createPacketB((byte)-85);
			p.getStream().writeByte(byte1);
			p.getStream().writeInt(int1);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntV(int spot) {
		Packet p = null;
		try {
			p = createPacketB((byte)-105);
			p.getStream().writeInt(spot);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntW(int index) {
		Packet p = null;
		try {
			p = createPacketB((byte)-102);
			p.getStream().writeInt(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Two ints in argument order under sub-id -104.
	 */
	public final void sendIntPair(int int1, int int2) {
		Packet p = null;
		try {
			p = createPacketB((byte)-104);
			p.getStream().writeInt(int1);
			p.getStream().writeInt(int2);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntX(int form) {
		Packet p = null;
		try {
			p = createPacketB((byte)-103);
			p.getStream().writeInt(form);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendRoleOpB() {
		Packet p = null;
		try {
			p = createPacketB((byte)-82);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendFlagS() {
		Packet p = null;
		try {
			p = createPacketB((byte)-79);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 102 with the pet item's index byte, then the int.
	 */
	public final void sendItemInt(Item pet, int int1) {
		Packet p = null;
		try {
			p = new Packet((byte)102);
			p.getStream().writeByte(pet.index);
			p.getStream().writeInt(int1);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntY(int myName) {
		Packet p = null;
		try {
			p = new Packet((byte)104);
			p.getStream().writeInt(myName);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendIntZ(int bossId) {
		Packet p = null;
		try {
			p = new Packet((byte)105);
			p.getStream().writeInt(bossId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * The first byte is the static Player.playerId at call time. sendRoleString and sendRoleOp
	 * begin the same way under their own sub-ids.
	 */
	public final void sendLocalRole() {
		Packet p = null;
		try {
			p = createPacketB((byte)-72);
			p.getStream().writeByte(Player.playerId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Player.playerId followed by the name, under sub-id -61.
	 */
	public final void sendRoleString(String name) {
		Packet p = null;
		try {
			p = createPacketB((byte)-61);
			p.getStream().writeByte(Player.playerId);
			p.getStream().writeUTF(name);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendRoleOp() {
		Packet p = null;
		try {
			p = createPacketB((byte)-60);
			p.getStream().writeByte(Player.playerId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection, then writes at most one item from the first group of ids followed by
	 * every item from the second group, whatever their positions in the array.
	 */
	public final void sendItemsSpecialA(Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)110);
			for (int i = 0; i < items.length; i++) {
				// The break stops after the first item whose definition id is 10 or 11, so later
				// matches are not written.
				if (items[i] != null && (items[i].def.id == 10 || items[i].def.id == 11)) {
					p.getStream().writeByte(items[i].index);
					break;
				}
			}

			// Every non-null item with definition id 455 or 456 is appended in array order. For
			// ids [455, 10, 11, 456], the output is the index of the id-10 item, then the indexes
			// of the 455 and 456 items.
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && (items[i].def.id == 455 || items[i].def.id == 456))
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Same bytes as sendItemsSpecialA without clearing the selection.
	 */
	public final void sendItemsSpecialB(Item[] items) {
		Packet p = null;
		try {
			p = new Packet((byte)110);
			// Both loops scan exactly the first 24 entries. Later entries are ignored, and a
			// shorter array throws inside the try, so the exception is printed and nothing is
			// sent.
			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].def.id == 10 || items[i].def.id == 11)) {
					p.getStream().writeByte(items[i].index);
					break;
				}
			}

			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].def.id == 455 || items[i].def.id == 456))
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Writes the index of slot0, then every non-null item whose definition id is 455, 456 or 457,
	 * after clearing the selection.
	 */
	public final void sendItemsSpecialC(Item slot0, Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)111);
			p.getStream().writeByte(slot0.index);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && (items[i].def.id == 455 || items[i].def.id == 456 || items[i].def.id == 457) )
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Same bytes as sendItemsSpecialC, but limited to the first 24 entries and without clearing
	 * the selection.
	 */
	public final void sendItemsSpecialD(Item slot0, Item[] items) {
		Packet p = null;
		try {
			p = new Packet((byte)111);
			p.getStream().writeByte(slot0.index);
			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].def.id == 455 || items[i].def.id == 456 || items[i].def.id == 457) )
					p.getStream().writeByte(items[i].index);
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection, writes slot0's index, then appends every item with definition id 454.
	 */
	public final void sendItemsSpecialE(Item slot0, Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)112);
			p.getStream().writeByte(slot0.index);

			// count tracks how many id-454 items were written, for the threshold check below.
			int count = 0;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && items[i].def.id == 454) {
					p.getStream().writeByte(items[i].index);
					count++;
				}
			}

			// Fewer than 20 matching items shows the no-room message and returns before sending.
			// The finally block still calls finish. For example, 19 matches send nothing, while 20
			// matches send slot0 and all 20 indexes.
			if (count < 20) {
				ClientState.showMessage(Messages.messageNoRoom);
				return;
			}

			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendShortC(int npcId) {
		Packet p = null;
		try {
			p = new Packet((byte)113);
			p.getStream().writeShort(npcId);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Joins the two strings with one space into a single UTF field and adds the byte; for example,
	 * "a" and "b" become "a b". Exceptions are discarded without printing.
	 */
	public final void sendStringPairByte(String str1, String str2, byte byte1) {
		Packet p = null;
		String playAndItem = str1 + " " + str2;

		try {
			p = new Packet((byte)-21);
			p.getStream().writeUTF(playAndItem);
			p.getStream().writeByte(byte1);
			connection.send(p);
		} catch (Exception ex) {
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 118, shared with sendStringTriple, here with the string written before the short
	 * index.
	 */
	public final void sendShortString(short index, String pkMsg) {
		Packet p = null;
		try {
			p = new Packet((byte)118);
			p.getStream().writeUTF(pkMsg);
			p.getStream().writeShort(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendShortByte(short index) {
		Packet p = null;
		try {
			p = new Packet((byte)119);
			p.getStream().writeByte(index);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Sub-id -123 under the -29 prefix, with three strings in argument order. Only IOException is
	 * caught, and finish is skipped if a write or the send fails.
	 */
	public final void sendStringTripleB(String friend, String message, String password) {
		try {
			Packet p = createPacketA((byte)-123);
			p.getStream().writeUTF(friend);
			p.getStream().writeUTF(message);
			p.getStream().writeUTF(password);
			connection.send(p);
			p.finish();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The bank slot byte is followed by the amount as a UTF string rather than a number.
	 */
	public final void sendByteString(byte bank_slot, String amount) {
		Packet p = null;
		try {
			p = new Packet((byte)121);
			p.getStream().writeByte(bank_slot);
			p.getStream().writeUTF(amount);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Constructor byte -28 with sub-id 122, followed by two byte writes in argument order.
	 */
	public final void sendByteShort(byte byte1, short short1) {
		Packet p = null;
		try {
			p = createPacketB((byte)122);
			p.getStream().writeByte(byte1);
			p.getStream().writeByte(short1);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	public final void sendShortStringByte(short short1, String str1, byte byte1) {
		Packet p = null;
		try {
			p = new Packet((byte)92);
			p.getStream().writeShort(short1);
			p.getStream().writeUTF(str1);
			p.getStream().writeByte(byte1);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 123 with seven UTF strings in argument order. Finish runs only after a successful
	 * send.
	 */
	public final void sendSevenStrings(String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
		try {
			Packet p = new Packet((byte)123);
			p.getStream().writeUTF(str1);
			p.getStream().writeUTF(str2);
			p.getStream().writeUTF(str3);
			p.getStream().writeUTF(str4);
			p.getStream().writeUTF(str5);
			p.getStream().writeUTF(str6);
			p.getStream().writeUTF(str7);
			connection.send(p);
			p.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same prefix and sub-id as sendByteShort with the first byte fixed at 4, followed by the
	 * given byte.
	 */
	public final void sendByteFour(byte inStockForPack) {
		Packet p = null;
		try {
			p = createPacketB((byte)122);
			p.getStream().writeByte(4);
			p.getStream().writeByte(inStockForPack);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Clears the selection and writes the order type, which decides which of slot0, slot1 and
	 * items follow.
	 */
	public final void sendOrders(byte orderType, Item slot0, Item slot1, Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)124);
			p.getStream().writeByte(orderType);
			// Type 0 writes slot0, then slot1, then the non-null item indexes. This is the only
			// type that reads slot0, so slot0 may be null for the others.
			if (orderType == 0) {
				p.getStream().writeByte(slot0.index);
				p.getStream().writeByte(slot1.index);
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null)
						p.getStream().writeByte(items[i].index);
				}
			} else if (orderType == 1) {
				// Type 1 writes slot1 and then the non-null item indexes.
				p.getStream().writeByte(slot1.index);
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null)
						p.getStream().writeByte(items[i].index);
				}
			} else if (orderType == 2 || orderType == 3)
				p.getStream().writeByte(slot1.index);
			// Types 2 and 3 have added only slot1 by this point. Any type above 3 sends the type
			// byte alone, so slot1 may then be null.
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 126 with the non-null item indexes and no count, after clearing the selection.
	 */
	public final void sendItemsOp126(Item[] items) {
		ClientState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)126);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null)
					p.getStream().writeByte(items[i].index);
			}
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 125 is shared with sendShortOpB. The leading byte, 1 here and 2 there, tells the two
	 * apart, and a short follows.
	 */
	public final void sendShortOpA(short npcIndex) {
		Packet p = null;
		try {
			p = new Packet((byte)125);
			p.getStream().writeByte(1);
			p.getStream().writeShort(npcIndex);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

	/**
	 * Opcode 125 with leading byte 2, then form as a short.
	 */
	public final void sendShortOpB(int form) {
		Packet p = null;
		try {
			p = new Packet((byte)125);
			p.getStream().writeByte(2);
			p.getStream().writeShort(form);
			connection.send(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.finish();
		}
	}

static {
// Runs once when the class is loaded. It registers the class with Static under 27 and then calls
// initStatics.
Static.regClass(27);
initStatics();
}
/**
 * Has an empty body, so calling it changes nothing.
 */
public static void initStatics() { }
/**
 * Drops the shared instance. The next getInstance builds a new sender and reads
 * Network.getConnection() again, with lastX and lastY back at 0.
 */
public static void clears() { instance = null; }

}
