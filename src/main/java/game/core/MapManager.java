package game.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The map table, read from /maps.txt (one "id name" line per map), and the map the player is on.
 * The map art is not shipped, so loading a map takes its id and name.
 */
public final class MapManager {
    /** NamedType entries: the map's name, and its id as the type. */
    public static final SyncVector mapList = new SyncVector();
    public static int mapId = -1;
    public static String mapName = "";
    public static int zoneId;

    static {
        try {
            // Runs once, when the class is first used; if the file is missing or cannot be read,
            // the error is only logged and the list keeps whatever was read so far.
            InputStream in = MapManager.class.getResourceAsStream("/maps.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            // Decoded as UTF-8 so non-ASCII map names read correctly.
            String table = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < table.length()) {
                int end = table.indexOf('\n', start);
                if (end < 0) {
                    end = table.length();
                }
                // trim also removes a trailing carriage return and blank space around the line.
                String line = table.substring(start, end).trim();
                int space = line.indexOf(' ');
                // Lines with no space, or starting with one, are skipped. An id outside -128 to
                // 127 ends the whole read. Example: "5 Village" adds type 5, name "Village".
                if (space > 0) {
                    mapList.addElement(new NamedType(line.substring(space + 1).trim(), Byte.parseByte(line.substring(0, space))));
                }
                start = end + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadMap(int id) {
        releaseResources();
        mapId = id;
        // The whole list is scanned, so with a repeated id the last entry wins; an id not in the
        // list keeps the previous name.
        for (int i = 0; i < mapList.size(); i++) {
            NamedType map = (NamedType) mapList.elementAt(i);
            if (map.type == id) {
                mapName = map.name;
            }
        }
    }

    public static void switchMap(int index) {
        // index is a position in mapList, not a map id.
        loadMap(((NamedType) mapList.elementAt(index)).type);
    }

    /**
     * Drops the cached images.
     */
    public static void releaseResources() {
        Tile.cache.clear();
    }
}
