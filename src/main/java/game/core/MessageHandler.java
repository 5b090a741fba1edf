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

    /**
     * Fields are read in exactly the order the server writes them, with no markers between them,
     * so one misread shifts everything after it. Unknown commands are ignored.
     */
    public static void onMessage(byte command, byte[] payload) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        switch (command) {
            case CHARACTER_LIST:
                CharacterSelectMenu.clears();
                CharacterSelectMenu menu = CharacterSelectMenu.getInstance();
                int count = in.readByte();
                // At least three slots, because the select screen always draws three. A count of 1
                // leaves slots 1 and 2 null, which shows them as empty.
                int slots = Math.max(3, count);
                menu.names = new String[slots];
                menu.levels = new int[slots];
                menu.details = new String[slots];
                menu.headSprites = new int[slots];
                menu.bodySprites = new int[slots];
                menu.legSprites = new int[slots];
                menu.weaponSprites = new int[slots];
                menu.spriteKeys = new byte[slots];
                for (int i = 0; i < count; i++) {
                    menu.names[i] = in.readUTF();
                    menu.levels[i] = in.readInt();
                    menu.details[i] = in.readUTF();
                    menu.headSprites[i] = in.readShort();
                    menu.bodySprites[i] = in.readShort();
                    menu.legSprites[i] = in.readShort();
                    menu.weaponSprites[i] = in.readShort();
                    menu.spriteKeys[i] = in.readByte();
                }
                menu.show();
                break;
            case ENTER_MAP:
                // The map id goes only to the load task and is not stored.
                int mapId = in.readShort();
                MapManager.mapName = in.readUTF();
                MapManager.zoneId = in.readByte();
                GameCharacter character = GameCharacter.getInstance();
                character.x = in.readShort();
                character.y = in.readShort();
                character.level = in.readInt();
                character.hp = in.readInt();
                // Loading runs on its own thread so this handler returns at once.
                new Thread(new MapLoadTask(mapId)).start();
                break;
        }
    }
}
