/*
 * Turns client actions into Packet objects and sends each one over the Connection that
 * ConnectionFactory returns when the instance is built. Almost every method runs the same steps.
 * It creates a packet with a bare command byte, or opens one through a helper that writes a
 * command byte followed by a sub-type byte. It then writes its fields through the packet's writer
 * in a fixed order, calls sendPacket and releases the packet. The object is a lazily created
 * singleton that clears() drops; besides the connection, its only state is lastX and lastY, which
 * let sendPosition skip repeats, and many item methods also empty the shared GameState.selection
 * before writing.
 */
package app.game4;

import java.io.IOException;

/**
 * Builds and sends the client's packets to the server.
 */
public final class PacketSender {

	/**
	 * Fetched once, when the instance is constructed, and used by every send method. An instance
	 * created after clears() asks the factory again.
	 */
	private Connection connection = ConnectionFactory.getConnection();

	// Last sent coordinates, used to skip repeated position packets
	private int lastX, lastY;

	/**
	 * Created lazily by getInstance and set back to null by clears. The next getInstance then
	 * builds a fresh sender with its own connection, and with lastX and lastY back at zero.
	 */
	private static PacketSender instance;

	static {
		// Runs once when the class loads, before any instance exists. It registers the class with
		// Static under the number 27 and then calls initStatics, which has an empty body.
		Static.regClass(27);
		initStatics();
	}

	/* ===== Singleton ===== */
	public static PacketSender getInstance() {
		// The first call constructs the sender. Later calls return that same object until clears()
		// nulls the field.
		if (instance == null) instance = new PacketSender();
		return instance;
	}

	/* ===== Internal packet helpers ===== */
	private static Packet openRequestPacket(byte type) {
		// Writes command byte -29 and then the caller's sub-type byte. Callers append their own
		// fields after these two bytes.
		try {
			Packet p = new Packet((byte)-29);
			p.getWriter().writeByte(type);
			return p;
		} catch (Exception e) {
			// Any exception raised while the header is written is swallowed, and null is returned
			// in place of a packet.
			return null;
		}
	}

	private static Packet openNotifyPacket(byte type) {
		try {
			// Same two-byte header as openRequestPacket but with command byte -28. sendTextCommand
			// and sendNamedCommand write this -28 header by hand instead of calling this helper.
			Packet p = new Packet((byte)-28);
			p.getWriter().writeByte(type);
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	private static Packet openActionPacket(byte type) {
		try {
			// Header helper for command byte -30. The action methods in this class pass sub-types
			// from -109 up to -60.
			Packet p = new Packet((byte)-30);
			p.getWriter().writeByte(type);
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	/* ===== Client info & authentication ===== */

	public final void sendClientInfo() {
		try {
			// Fields are written back to back with no tags and no length prefix, so their order
			// and widths are the whole layout. Adding, dropping or reordering one write shifts
			// every field after it.
			Packet p = openRequestPacket((byte)-125);
			// Layout: client type byte, screen preset byte, a device flag, then width and height
			// as 4-byte ints, then two more boolean flags.
			p.getWriter().writeByte(GameMidlet.CLIENT_TYPE);
			p.getWriter().writeByte(ClientConfig.screenPreset);
			p.getWriter().writeBoolean(GameState.deviceFlag);
			p.getWriter().writeInt(GameState.screenWidth);
			p.getWriter().writeInt(GameState.screenHeight);
			p.getWriter().writeBoolean(ClientFlags.featureFlag);
			p.getWriter().writeBoolean(GameState.inputFlag);
			// Reports the device's Java ME platform property as a UTF string.
			p.getWriter().writeUTF(System.getProperty("microedition.platform"));
			// A constant zero byte and a constant zero int sit between the platform string and the
			// client step byte.
			p.getWriter().writeByte(0);
			p.getWriter().writeInt(0);
			p.getWriter().writeByte(ClientConstants.clientStep);
			// The version goes out twice, first as the numeric code and then as the name string,
			// and these close the packet.
			p.getWriter().writeInt(GameMidlet.versionCode);
			p.getWriter().writeUTF(GameMidlet.versionName);
			connection.sendPacket(p);
			// Release runs only after sendPacket returns. An IOException from one of the writes
			// jumps to the catch without releasing the packet.
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendLogin(String username, String password, String platform) {
		// The client info packet is sent first. Every login call therefore produces two packets,
		// client info and then the credentials.
		sendClientInfo();
		try {
			// Request sub-type -127, followed by username, password and platform as UTF strings.
			Packet p = openRequestPacket((byte)-127);
			p.getWriter().writeUTF(username);
			p.getWriter().writeUTF(password);
			p.getWriter().writeUTF(platform);
			// Two empty strings fill fixed positions between the platform and the looked-up value.
			// The fields after them depend on their presence.
			p.getWriter().writeUTF("");
			p.getWriter().writeUTF("");
			// The value sent is whatever StringUtil.lookup returns for the key "random". The
			// country code byte ends the packet.
			p.getWriter().writeUTF(StringUtil.lookup("random"));
			p.getWriter().writeByte(GameMidlet.countryCode);
			connection.sendPacket(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendRegister(String username, String password, String info) {
		try {
			// Uses a bare command byte 118 with no sub-type, followed by three strings.
			// sendShortStringB uses the same command byte with a string and then a short.
			Packet p = new Packet((byte)118);
			p.getWriter().writeUTF(username);
			p.getWriter().writeUTF(password);
			p.getWriter().writeUTF(info);
			connection.sendPacket(p);
			p.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendName(String name) {
		try {
			// Request sub-type -122 carrying a single UTF string.
			Packet p = openRequestPacket((byte)-122);
			p.getWriter().writeUTF(name);
			connection.sendPacket(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendHeartbeat() {
		// Only the command byte is sent. There is no try block, so any runtime exception from
		// sending reaches the caller.
		Packet p = new Packet((byte)-17);
		connection.sendPacket(p);
		p.release();
	}

	/* ===== Position ===== */

	/** Sends position packet only when coordinates actually changed */
	public final void sendPosition(int x, int y) {
		try {
			// Skip send if same position as last send
			if (x - lastX == 0 && y - lastY == 0) return;
			// Example: after a send at (10, 20), a call with (10, 20) returns early, while (10,
			// 21) sends and stores 21 in lastY. Both fields start at 0, so a first call with (0,
			// 0) sends nothing.
			Packet p = new Packet((byte)1);
			// Each coordinate is written as a short, x first and then y.
			p.getWriter().writeShort(x);
			p.getWriter().writeShort(y);
			// The stored position is updated before sendPacket. If sending throws, the new
			// position still counts as sent, and a later call with the same coordinates is
			// skipped.
			lastX = x;
			lastY = y;
			connection.sendPacket(p);
			p.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendTextCommand(String text) {
		// Builds the -28 header by hand, using sub-type -126 and one string.
		Packet p = new Packet((byte)-28);
		try {
			p.getWriter().writeByte(-126);
			p.getWriter().writeUTF(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Send and release sit outside the try. The packet goes out even when a write above threw,
		// carrying whatever bytes were written before the exception.
		connection.sendPacket(p);
		p.release();
	}

	public final void sendNamedCommand(String text, int i1, int i2) {
		// Same hand-built -28 header with sub-type -125: a string followed by two byte values, i1
		// then i2.
		Packet p = new Packet((byte)-28);
		try {
			p.getWriter().writeByte(-125);
			p.getWriter().writeUTF(text);
			p.getWriter().writeByte(i1);
			p.getWriter().writeByte(i2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection.sendPacket(p);
		p.release();
	}

	public final void sendItemSlot(int slot) {
		// From here on, most senders declare the packet before the try and release it in finally.
		// Release then runs after a successful send and after a caught exception alike.
		Packet p = null;
		try {
			// Notify sub-type -108 with the slot as a single byte.
			p = openNotifyPacket((byte)-108);
			p.getWriter().writeByte(slot);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemAction(int targetId, int actionId) {
		Packet p = null;
		try {
			// Bare command 42 carrying two bytes, target first and action second.
			p = new Packet((byte)42);
			p.getWriter().writeByte(targetId);
			p.getWriter().writeByte(actionId);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendValueAction(int actionId, int subAction) {
		Packet p = null;
		try {
			// Command 94: a 4-byte int and then a byte.
			p = new Packet((byte)94);
			p.getWriter().writeInt(actionId);
			p.getWriter().writeByte(subAction);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortAction(int targetId, int param) {
		Packet p = null;
		try {
			// Action sub-type -109 followed by a byte and then a short. sendShortByteAction, under
			// -108, writes the same two widths in the opposite order.
			p = openActionPacket((byte)-109);
			p.getWriter().writeByte(targetId);
			p.getWriter().writeShort(param);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortByteAction(int actionId, int targetId) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-108);
			p.getWriter().writeShort(actionId);
			p.getWriter().writeByte(targetId);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIndexRequest(int index) {
		Packet p = null;
		try {
			// Command 15 with one byte.
			p = new Packet((byte)15);
			p.getWriter().writeByte(index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendCounterRequest(int value) {
		Packet p = null;
		try {
			// Writes the same bytes as sendCancelRequest: command 117 followed by one byte.
			p = new Packet((byte)117);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTargetRequest(int targetId) {
		Packet p = null;
		try {
			p = new Packet((byte)108);
			p.getWriter().writeByte(targetId);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendCancelRequest(int id) {
		Packet p = null;
		try {
			p = new Packet((byte)117);
			p.getWriter().writeByte(id);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendCloseRequest(int id) {
		Packet p = null;
		try {
			// Command 16 with one byte. sendOpenRequest below uses 17 with the same layout.
			p = new Packet((byte)16);
			p.getWriter().writeByte(id);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendOpenRequest(int id) {
		Packet p = null;
		try {
			p = new Packet((byte)17);
			p.getWriter().writeByte(id);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendUseItemAt(int position) {
		Packet p = null;
		try {
			// Command 11 with the position as a single byte.
			p = new Packet((byte)11);
			p.getWriter().writeByte(position);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
		// Items of type 24 also reset the player and clear the chat text
		if (GameCharacter.getCurrent().items[position] != null) {
			// This check runs after the packet has been sent and released, and it sits outside the
			// try. A position outside the items array throws here, and an empty slot skips the
			// reset.
			if (GameCharacter.getCurrent().items[position].template.type == 24) {
				Player.getInstance().reset();
				ChatPanel.setText("");
			}
		}
	}

	public final void sendRepeatAction(int id, int count) {
		// The shared selection is cleared before the packet is built. sendRepeatStack skips that
		// step but otherwise writes the same bytes.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)14);
			p.getWriter().writeByte(id);
			// The count is written only when it is above 1. Calls (5, 1) and (5, 0) send just
			// command 14 and byte 5, while (5, 3) appends the 4-byte int 3.
			if (count > 1) p.getWriter().writeInt(count);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendRepeatStack(int id, int count) {
		Packet p = null;
		try {
			// Same bytes as sendRepeatAction, but GameState.selection is left untouched.
			p = new Packet((byte)14);
			p.getWriter().writeByte(id);
			if (count > 1) p.getWriter().writeInt(count);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTripleAction(int id1, int id2, int count) {
		// Clears the selection, then writes command 13 with two bytes. Example: (2, 7, 10) appends
		// short 10, while (2, 7, 1) ends after the second byte.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)13);
			p.getWriter().writeByte(id1);
			p.getWriter().writeByte(id2);
			if (count > 1) p.getWriter().writeShort(count);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTripleAltAction(int id1, int id2, int count) {
		Packet p = null;
		try {
			// Byte for byte the same as sendTripleAction, but the selection is not cleared.
			p = new Packet((byte)13);
			p.getWriter().writeByte(id1);
			p.getWriter().writeByte(id2);
			if (count > 1) p.getWriter().writeShort(count);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortRequest(int value) {
		Packet p = null;
		try {
			// Command 41 with one short. sendShortRequestB uses 40 with the same layout.
			p = new Packet((byte)41);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendPendingRequest() {
		Packet p = null;
		try {
			// Only the two header bytes, action command and sub-type -77, with no payload.
			p = openActionPacket((byte)-77);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendEmptyRequest() {
		Packet p = null;
		try {
			// Command 36 with no payload.
			p = new Packet((byte)36);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendPairRequest(int a, int b) {
		Packet p = null;
		try {
			// Command 12 with two bytes in argument order.
			p = new Packet((byte)12);
			p.getWriter().writeByte(a);
			p.getWriter().writeByte(b);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortRequestB(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)40);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTripleRequest(int a, int b, int c) {
		Packet p = null;
		try {
			// Command 29 with three bytes in argument order.
			p = new Packet((byte)29);
			p.getWriter().writeByte(a);
			p.getWriter().writeByte(b);
			p.getWriter().writeByte(c);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortOnly(short value) {
		Packet p = null;
		try {
			// Command 34 with one short.
			p = new Packet((byte)34);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortString(short id, String data) {
		Packet p = null;
		try {
			// Command 92: a short id and then a string. sendShortStringByte adds a trailing flag
			// byte to this same layout.
			p = new Packet((byte)92);
			p.getWriter().writeShort(id);
			p.getWriter().writeUTF(data);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteRequestC(int value) {
		Packet p = null;
		try {
			// Action sub-type -103 with one byte.
			p = openActionPacket((byte)-103);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendRequestE() {
		Packet p = null;
		try {
			// Header only, with sub-type -107. sendRequestF differs only in using sub-type -106.
			p = openActionPacket((byte)-107);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendRequestF() {
		Packet p = null;
		try {
			p = openActionPacket((byte)-106);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntRequestA(int value) {
		Packet p = null;
		try {
			// One int under action sub-type -105. sendIntRequestB is identical except for its
			// sub-type, -104.
			p = openActionPacket((byte)-105);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntRequestB(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-104);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/* ===== Item array packets ===== */

	public final void sendItemArray(Unit[] units) {
		// Clears the selection, then writes command 19 and the index byte of each non-null unit in
		// array order, with no count. Example: [A(index 3), null, B(index 7)] yields bytes 3 and
		// 7.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)19);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			// An empty or all-null array still sends the command byte on its own.
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendMoveItems(Unit moveItem, Unit[] units, boolean b) {
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)21);
			// The flag byte comes first, then the moved unit's index, then every non-null unit's
			// index. The list carries no count, so it runs to the end of the packet.
			p.getWriter().writeBoolean(b);
			p.getWriter().writeByte(moveItem.index);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Variant with boolean flag always false */
	public final void sendMoveItemsNoFlag(Unit moveItem, Unit[] units) {
		// Unlike sendMoveItems, this variant does not clear GameState.selection.
		Packet p = null;
		try {
			p = new Packet((byte)21);
			p.getWriter().writeBoolean(false);
			p.getWriter().writeByte(moveItem.index);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemArrayB(Unit[] units) {
		// Command 20 rather than 19, with the same index-list layout and the selection cleared.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)20);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemArrayC(Unit[] units) {
		Packet p = null;
		try {
			// Same as sendItemArrayB, except that the selection is left as it is.
			p = new Packet((byte)20);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemRef(Unit unit) {
		// Clears the selection and sends command 22 with one unit index.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)22);
			p.getWriter().writeByte(unit.index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/* ===== Int / byte packets ===== */

	public final void sendIntA(int value) {
		Packet p = null;
		try {
			// Command 44 with one 4-byte int. sendIntB, sendIntC and sendIntD use 99, 106 and 66
			// with the same layout.
			p = new Packet((byte)44);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntB(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)99);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntC(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)106);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteC(int value) {
		Packet p = null;
		try {
			// Command 107 with one byte.
			p = new Packet((byte)107);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntD(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)66);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleG() {
		Packet p = null;
		try {
			// No payload. sendSimpleH and sendSimpleI do the same with commands 57 and 46.
			p = new Packet((byte)56);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleH() {
		Packet p = null;
		try {
			p = new Packet((byte)57);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleI() {
		Packet p = null;
		try {
			p = new Packet((byte)46);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemCountArray(int id, Unit[] units) {
		Packet p = null;
		try {
			p = new Packet((byte)45);
			p.getWriter().writeInt(id);
			int count = 0;
			// Unlike the other index lists, this one has a count, and this first pass makes it
			// match the indexes that follow. Example: id 8 with [A(2), null, B(9)] writes int 8,
			// byte 2, then bytes 2 and 9.
			for (int i = 0; i < units.length; i++) if (units[i] != null) count++;
			p.getWriter().writeByte(count);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/* ===== Selection packets ===== */

	public final void sendSelection(CardList slots, CardList cards, int state) {
		Packet p = null;
		// State 0 sends nothing. Any other state goes on to build a packet from whichever lists
		// hold elements.
		if (state != 0) {
			try {
				if (slots.size() > 0 && cards.size() > 0) {
					// When both lists hold elements, state 1 selects command 4 and state 2 selects
					// 73. For any other state p is still null here, the resulting exception is
					// swallowed by the empty catch, and nothing is sent.
					if (state == 1) p = new Packet((byte)4);
					else if (state == 2) p = new Packet((byte)73);
					// Layout with both lists: a slot count byte, one index byte per slot, then one
					// int id per card. The card count itself is not written.
					p.getWriter().writeByte(slots.size());
					for (int i = 0; i < slots.size(); i++) {
						Slot s = (Slot)slots.elementAt(i);
						p.getWriter().writeByte(s.index);
					}
					for (int i = 0; i < cards.size(); i++) {
						GameCharacter engObj = (GameCharacter)cards.elementAt(i);
						// A null card is sent as -1, so each id stays at the position of its card.
						if (engObj != null) p.getWriter().writeInt(engObj.id);
						else p.getWriter().writeInt(-1);
					}
				} else if (slots.size() > 0) {
					// Slots only: command 60 with index bytes and no count, used for any non-zero
					// state.
					p = new Packet((byte)60);
					for (int i = 0; i < slots.size(); i++) {
						Slot s = (Slot)slots.elementAt(i);
						p.getWriter().writeByte(s.index);
					}
				} else if (cards.size() > 0) {
					// Cards only: command 61 with int ids and no count. This branch does not map
					// null cards to -1.
					p = new Packet((byte)61);
					for (int i = 0; i < cards.size(); i++) {
						GameCharacter engObj = (GameCharacter)cards.elementAt(i);
						p.getWriter().writeInt(engObj.id);
					}
				}
				// When both lists are empty, no branch assigns p, so the method returns without
				// sending.
				if (p == null) return;
				connection.sendPacket(p);
				p.release();
			} catch (Exception ex) {
			}
		}
	}

	/* ===== Miscellaneous packets ===== */

	public final void sendShortS(int value) {
		Packet p = null;
		try {
			// Command -14 with one short.
			p = new Packet((byte)-14);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteT(int value) {
		Packet p = null;
		try {
			// Command -12 with one byte.
			p = new Packet((byte)-12);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleJ() {
		Packet p = null;
		try {
			// Command byte only. sendSimpleK does the same with -10.
			p = new Packet((byte)-9);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleK() {
		Packet p = null;
		try {
			p = new Packet((byte)-10);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendPairJ(int a, int b) {
		Packet p = null;
		try {
			// Command 47 with two bytes in argument order.
			p = new Packet((byte)47);
			p.getWriter().writeByte(a);
			p.getWriter().writeByte(b);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringC(String text) {
		Packet p = null;
		try {
			// Command -23 with one string.
			p = new Packet((byte)-23);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringD(String text) {
		Packet p = null;
		try {
			// Notify sub-type -78 followed by one string.
			p = openNotifyPacket((byte)-78);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleL() {
		Packet p = null;
		try {
			// Header-only notify packets. sendSimpleL through sendSimpleP differ only in their
			// sub-type bytes: -122, -121, -120, -119 and -101.
			p = openNotifyPacket((byte)-122);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleM() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-121);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleN() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-120);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleO() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-119);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleP() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-101);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntU(int value) {
		Packet p = null;
		try {
			// Command 43 with one int. sendIntV, W, X and Y below use 80, 81, 65 and 68 with the
			// same layout.
			p = new Packet((byte)43);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringE(String text) {
		Packet p = null;
		try {
			// Command 59 with one string. sendStringF below uses 79.
			p = new Packet((byte)59);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntV(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)80);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntW(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)81);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntX(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)65);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntY(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)68);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntZ(int value) {
		Packet p = null;
		try {
			// Action sub-type -79 with one int.
			p = openActionPacket((byte)-79);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringF(String text) {
		Packet p = null;
		try {
			p = new Packet((byte)79);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteA(int value) {
		Packet p = null;
		try {
			// Notify sub-type -109 with one byte.
			p = openNotifyPacket((byte)-109);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteB(int value) {
		Packet p = null;
		try {
			// Action sub-type -93 with one byte. sendByteCC and sendByteD use -87 and -86 in the
			// same way.
			p = openActionPacket((byte)-93);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteCC(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-87);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteD(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-86);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendCurrentGroup() {
		Packet p = null;
		try {
			p = new Packet((byte)74);
			// The group is not a parameter. It is read from the current character on each call and
			// written as one byte.
			p.getWriter().writeByte(GameCharacter.getCurrent().group);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleR() {
		Packet p = null;
		try {
			// Action sub-type -88 with no payload.
			p = openActionPacket((byte)-88);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendFlag(boolean flag) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-76);
			// Action sub-type -76 with one boolean.
			p.getWriter().writeBoolean(flag);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleS() {
		Packet p = null;
		try {
			// Command 83 with no payload.
			p = new Packet((byte)83);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleT() {
		Packet p = null;
		try {
			// Header only, with action sub-type -85. sendSimpleU below uses -84.
			p = openActionPacket((byte)-85);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteE(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)100);
			// Command 100 with one byte.
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntList(CardList cards) {
		Packet p = null;
		try {
			p = new Packet((byte)25);
			// A count-prefixed list: the card count as a byte, then each card's id as an int.
			// Every element must be a non-null GameCharacter, or the cast or the field read
			// throws.
			p.getWriter().writeByte(cards.size());
			for (int i = 0; i < cards.size(); i++) {
				GameCharacter engObj = (GameCharacter)cards.elementAt(i);
				p.getWriter().writeInt(engObj.id);
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleU() {
		Packet p = null;
		try {
			p = openActionPacket((byte)-84);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringG(String text) {
		Packet p = null;
		try {
			// Action sub-type -83 with one string.
			p = openActionPacket((byte)-83);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringH(String text) {
		Packet p = null;
		try {
			// Command 23 with one string. sendStringI below uses 24.
			p = new Packet((byte)23);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringI(String text) {
		Packet p = null;
		try {
			p = new Packet((byte)24);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringJ(String text) {
		Packet p = null;
		try {
			p = new Packet((byte)93);
			p.getWriter().writeUTF(text);
			// A constant zero byte follows the string, after command 93.
			p.getWriter().writeByte(0);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringK(String text) {
		Packet p = null;
		try {
			// Command -20 with one string. sendStringL and sendStringM use -21 and -19.
			p = new Packet((byte)-20);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringL(String text) {
		Packet p = null;
		try {
			p = new Packet((byte)-21);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendPairStrings(String s1, String s2) {
		Packet p = null;
		try {
			// Command -22 with two strings in argument order.
			p = new Packet((byte)-22);
			p.getWriter().writeUTF(s1);
			p.getWriter().writeUTF(s2);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringM(String text) {
		Packet p = null;
		try {
			p = new Packet((byte)-19);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendPairStringsB(String s1, String s2) {
		Packet p = null;
		try {
			// Notify sub-type -99 with two strings.
			p = openNotifyPacket((byte)-99);
			p.getWriter().writeUTF(s1);
			p.getWriter().writeUTF(s2);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Sends a length-prefixed byte blob with a string tag and a trailing flag */
	public final void sendBytesBlob(String tag, byte[] bytes, byte flag) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-67);
			p.getWriter().writeUTF(tag);
			// The length int comes before the raw bytes, which fixes where the blob ends and the
			// flag byte begins. Example: a 3-byte array writes int 3, the three bytes, and then
			// the flag.
			p.getWriter().writeInt(bytes.length);
			p.getWriter().write(bytes);
			p.getWriter().writeByte(flag);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringN(String text) {
		Packet p = null;
		try {
			// Action sub-type -65 with one string.
			p = openActionPacket((byte)-65);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringInt(String text, int value) {
		Packet p = null;
		try {
			// The int is written before the string, the reverse of the parameter order.
			p = openNotifyPacket((byte)-97);
			p.getWriter().writeInt(value);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntF(int value) {
		Packet p = null;
		try {
			// Notify sub-type -115 with one int.
			p = openNotifyPacket((byte)-115);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleV() {
		Packet p = null;
		try {
			// Header-only notify packets. sendSimpleV, W, X and Y use sub-types -113, -112, -111
			// and -114.
			p = openNotifyPacket((byte)-113);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleW() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-112);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleX() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-111);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleY() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-114);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntG(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-63);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntH(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-61);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntI(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-62);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntJ(int value) {
		Packet p = null;
		try {
			p = openActionPacket((byte)-60);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringO(String text) {
		Packet p = null;
		try {
			// Notify sub-type -95 with one string. sendStringP uses -93.
			p = openNotifyPacket((byte)-95);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringByte(String text, int value) {
		Packet p = null;
		try {
			// Notify sub-type -94: the string and then one byte.
			p = openNotifyPacket((byte)-94);
			p.getWriter().writeUTF(text);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringP(String text) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-93);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleZ() {
		Packet p = null;
		try {
			// Notify sub-type -92 with no payload. sendSimpleA below uses -91.
			p = openNotifyPacket((byte)-92);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntK(int value) {
		Packet p = null;
		try {
			// Notify sub-type -90 with one int. sendIntL uses -89.
			p = openNotifyPacket((byte)-90);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntL(int value) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-89);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleA() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-91);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTripleDaction(int a, int b, int c) {
		Packet p = null;
		try {
			// Notify sub-type -88 with three bytes in argument order.
			p = openNotifyPacket((byte)-88);
			p.getWriter().writeByte(a);
			p.getWriter().writeByte(b);
			p.getWriter().writeByte(c);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringQ(String text) {
		Packet p = null;
		try {
			// Notify sub-type -87 with one string. sendStringR uses -70.
			p = openNotifyPacket((byte)-87);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringR(String text) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-70);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleB() {
		Packet p = null;
		try {
			// Header-only notify packets. sendSimpleB, C and D use sub-types -68, -69 and -62.
			p = openNotifyPacket((byte)-68);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleC() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-69);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleD() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-62);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteInt(int byteVal, int intVal) {
		Packet p = null;
		try {
			// Notify sub-type -85: a byte and then an int.
			p = openNotifyPacket((byte)-85);
			p.getWriter().writeByte(byteVal);
			p.getWriter().writeInt(intVal);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntM(int value) {
		Packet p = null;
		try {
			// One int under a notify sub-type. sendIntM, N and O use -105, -102 and -103.
			p = openNotifyPacket((byte)-105);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntN(int value) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-102);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntPair(int a, int b) {
		Packet p = null;
		try {
			// Notify sub-type -104 with two ints in argument order.
			p = openNotifyPacket((byte)-104);
			p.getWriter().writeInt(a);
			p.getWriter().writeInt(b);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntO(int value) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-103);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleE() {
		Packet p = null;
		try {
			// Header-only notify. sendSimpleE uses sub-type -82 and sendSimpleF uses -79.
			p = openNotifyPacket((byte)-82);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleF() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-79);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemInt(Unit unit, int value) {
		Packet p = null;
		try {
			// Command 102: the unit's index byte and then the int value.
			p = new Packet((byte)102);
			p.getWriter().writeByte(unit.index);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntP(int value) {
		Packet p = null;
		try {
			// Command 104 with one int. sendIntQ uses 105.
			p = new Packet((byte)104);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntQ(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)105);
			p.getWriter().writeInt(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleG2() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-72);
			// The byte comes from the static Player.selectedType at call time, not from a
			// parameter. sendStringS and sendSimpleH2 start their payloads the same way.
			p.getWriter().writeByte(Player.selectedType);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendStringS(String text) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-61);
			p.getWriter().writeByte(Player.selectedType);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSimpleH2() {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)-60);
			p.getWriter().writeByte(Player.selectedType);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Sends the first item with template 10 or 11, then every item with template 455 or 456 */
	public final void sendItemArrayD(Unit[] units) {
		// Clears the selection first.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)110);
			for (int i = 0; i < units.length; i++) {
				// The break keeps only the first unit with template 10 or 11. Example: units with
				// indexes 0 to 3 and templates [11, 455, 10, 456] write 0, then 1 and 3. With no
				// 10 or 11 present, the packet starts directly with the 455/456 indexes.
				if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
					p.getWriter().writeByte(units[i].index);
					break;
				}
			}
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
					p.getWriter().writeByte(units[i].index);
				}
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Same as sendItemArrayD, but checks only the first 24 slots */
	public final void sendItemArrayE(Unit[] units) {
		Packet p = null;
		try {
			p = new Packet((byte)110);
			// The fixed bound means units must have at least 24 elements, or indexing throws.
			// Entries past 24 are ignored, and the selection is not cleared.
			for (int i = 0; i < 24; i++) {
				if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
					p.getWriter().writeByte(units[i].index);
					break;
				}
			}
			for (int i = 0; i < 24; i++) {
				if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
					p.getWriter().writeByte(units[i].index);
				}
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Sends the target item, then every item with template 455, 456 or 457 */
	public final void sendItemsTo(Unit targetUnit, Unit[] units) {
		// Clears the selection before the target index is written.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)111);
			// The target is written first. If the target also appears in units with template 455,
			// 456 or 457, its index is written a second time in the list.
			p.getWriter().writeByte(targetUnit.index);
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
					p.getWriter().writeByte(units[i].index);
				}
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Same as sendItemsTo, but checks only the first 24 slots */
	public final void sendItemsToFixed(Unit targetUnit, Unit[] units) {
		Packet p = null;
		try {
			p = new Packet((byte)111);
			p.getWriter().writeByte(targetUnit.index);
			// Needs at least 24 elements in units and leaves the selection untouched.
			for (int i = 0; i < 24; i++) {
				if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
					p.getWriter().writeByte(units[i].index);
				}
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/** Sends the indexes of items with template 454; at least 20 are required, else a message is shown */
	public final void sendItemsCount(Unit targetUnit, Unit[] units) {
		// The selection is cleared before the threshold check, so it is emptied even when nothing
		// gets sent.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)112);
			p.getWriter().writeByte(targetUnit.index);
			int count = 0;
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null && units[i].template.id == 454) {
					p.getWriter().writeByte(units[i].index);
					count++;
				}
			}
			// The indexes are written while they are counted, so the packet is fully built before
			// this check. With 19 matches the message is shown and the method returns unsent, and
			// the finally block still releases the packet.
			if (count < 20) {
				GameState.showMessage(ClientConstants.notEnoughItemsText);
				return;
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortR(int value) {
		Packet p = null;
		try {
			// Command 113 with one short.
			p = new Packet((byte)113);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendNamedByte(String name, String text, byte value) {
		Packet p = null;
		String combined = name + " " + text;
		try {
			// Shares command -21 with sendStringL, but joins name and text with one space and
			// appends a byte. Example: name "x" and text "hello" write "x hello". Exceptions here
			// are dropped without printing.
			p = new Packet((byte)-21);
			p.getWriter().writeUTF(combined);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
		} finally {
			p.release();
		}
	}

	public final void sendShortStringB(short id, String data) {
		Packet p = null;
		try {
			// Same command byte as sendRegister. It writes the string first and then the short,
			// the reverse of the parameter order.
			p = new Packet((byte)118);
			p.getWriter().writeUTF(data);
			p.getWriter().writeShort(id);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortB(short value) {
		Packet p = null;
		try {
			p = new Packet((byte)119);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendTripleStrings(String s1, String s2, String s3) {
		try {
			// Request sub-type -123 with three strings. Only IOException is caught, and release is
			// inside the try.
			Packet p = openRequestPacket((byte)-123);
			p.getWriter().writeUTF(s1);
			p.getWriter().writeUTF(s2);
			p.getWriter().writeUTF(s3);
			connection.sendPacket(p);
			p.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void sendByteString(byte b, String text) {
		Packet p = null;
		try {
			// Command 121: a byte and then a string.
			p = new Packet((byte)121);
			p.getWriter().writeByte(b);
			p.getWriter().writeUTF(text);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendByteShort(byte b, short value) {
		Packet p = null;
		try {
			// Notify header with sub-type 122, then b and then value, each through writeByte.
			// sendByteValue uses the same layout with b fixed at 4.
			p = openNotifyPacket((byte)122);
			p.getWriter().writeByte(b);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortStringByte(short id, String data, byte flag) {
		Packet p = null;
		try {
			// Same as sendShortString with a trailing flag byte.
			p = new Packet((byte)92);
			p.getWriter().writeShort(id);
			p.getWriter().writeUTF(data);
			p.getWriter().writeByte(flag);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendSevenStrings(String a, String b, String c, String d, String e2, String f, String g) {
		try {
			// Command 123 with seven strings in parameter order and no count.
			Packet p = new Packet((byte)123);
			p.getWriter().writeUTF(a);
			p.getWriter().writeUTF(b);
			p.getWriter().writeUTF(c);
			p.getWriter().writeUTF(d);
			p.getWriter().writeUTF(e2);
			p.getWriter().writeUTF(f);
			p.getWriter().writeUTF(g);
			connection.sendPacket(p);
			p.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendByteValue(byte value) {
		Packet p = null;
		try {
			p = openNotifyPacket((byte)122);
			p.getWriter().writeByte(4);
			p.getWriter().writeByte(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/**
	 * Sends ordered item list packet (type 124).
	 * mode==0: both items, then all listed items.
	 * mode==1: second item, then all listed items.
	 * mode==2/3: second item only.
	 */
	public final void sendOrderedItems(byte mode, Unit item1, Unit item2, Unit[] units) {
		// Clears the selection first.
		GameState.selection.clear();
		Packet p = null;
		try {
			p = new Packet((byte)124);
			// The mode byte leads the payload, and any mode above 3 sends that byte alone. item1
			// is read only in mode 0, and units only in modes 0 and 1, so both may be null in the
			// other modes.
			p.getWriter().writeByte(mode);
			if (mode == 0) {
				p.getWriter().writeByte(item1.index);
				p.getWriter().writeByte(item2.index);
				for (int i = 0; i < units.length; i++) {
					if (units[i] != null) p.getWriter().writeByte(units[i].index);
				}
			} else if (mode == 1) {
				p.getWriter().writeByte(item2.index);
				for (int i = 0; i < units.length; i++) {
					if (units[i] != null) p.getWriter().writeByte(units[i].index);
				}
			} else if (mode == 2 || mode == 3) {
				p.getWriter().writeByte(item2.index);
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendItemArrayF(Unit[] units) {
		GameState.selection.clear();
		Packet p = null;
		try {
			// Command 126 with the index byte of each non-null unit and no count, after the
			// selection is cleared.
			p = new Packet((byte)126);
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null) p.getWriter().writeByte(units[i].index);
			}
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendShortC(short value) {
		Packet p = null;
		try {
			// Command 125 with selector byte 1 and then a short. sendIntS uses selector 2 with a
			// short of the same width.
			p = new Packet((byte)125);
			p.getWriter().writeByte(1);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	public final void sendIntS(int value) {
		Packet p = null;
		try {
			p = new Packet((byte)125);
			p.getWriter().writeByte(2);
			p.getWriter().writeShort(value);
			connection.sendPacket(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.release();
		}
	}

	/**
	 * Empty body. The static initializer calls it once at class load.
	 */
	public static void initStatics() {}

	public static void clears() {
		// The next getInstance builds a new sender with a new connection from the factory. The
		// position memory restarts at (0, 0), so a first sendPosition(0, 0) afterwards is skipped.
		instance = null;
	}
}
