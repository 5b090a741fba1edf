package game.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Acts on the messages from the server that the client needs. The stand-in server in stubs/
 * writes the same layouts.
 */
public final class MessageHandler {
    /**
     * Character list: count byte, then per character its name (UTF), level (int), details (UTF),
     * four sprite ids (shorts) and sprite key (byte).
     */
    public static final byte CHARACTER_LIST = 2;
    /**
     * Entering a map: map id (short), map name (UTF), zone (byte), x and y (shorts), level and hp
     * (ints).
     */
    public static final byte ENTER_MAP = 3;

    public static void onMessage(byte command, byte[] payload) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        switch (command) {
            case CHARACTER_LIST:
                ServerSelectMenu.clears();
                ServerSelectMenu menu = ServerSelectMenu.getInstance();
                int count = in.readByte();
                int slots = Math.max(3, count);
                menu.serverNames = new String[slots];
                menu.serverInfo = new int[slots];
                menu.serverDetails = new String[slots];
                menu.levels = new int[slots];
                menu.levelIcons = new int[slots];
                menu.levelColors = new int[slots];
                menu.levelTags = new int[slots];
                menu.serverKeys = new byte[slots];
                for (int i = 0; i < count; i++) {
                    menu.serverNames[i] = in.readUTF();
                    menu.serverInfo[i] = in.readInt();
                    menu.serverDetails[i] = in.readUTF();
                    menu.levels[i] = in.readShort();
                    menu.levelIcons[i] = in.readShort();
                    menu.levelColors[i] = in.readShort();
                    menu.levelTags[i] = in.readShort();
                    menu.serverKeys[i] = in.readByte();
                }
                menu.show();
                break;
            case ENTER_MAP:
                int mapId = in.readShort();
                MapManager.mapName = in.readUTF();
                MapManager.zoneId = in.readByte();
                GameCharacter character = GameCharacter.getInstance();
                character.x = in.readShort();
                character.y = in.readShort();
                character.level = in.readInt();
                character.hp = in.readInt();
                new Thread(new MapLoadTask(mapId)).start();
                break;
        }
    }
}
