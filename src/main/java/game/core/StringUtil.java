package game.core;

import java.util.Hashtable;
import java.util.Random;

/**
 * Values the client keeps under a key. A key asked for the first time gets a random value,
 * which then stays the same for the session.
 */
public final class StringUtil {
    private static final Hashtable values = new Hashtable();

    /**
     * Synchronized so that two threads asking for a new key get the same value.
     */
    public static synchronized String encode(String key) {
        String value = (String) values.get(key);
        if (value == null) {
            // Masking the sign bit keeps the number non-negative, so the base-36 text has only
            // digits and a to z, with no minus sign.
            value = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
            values.put(key, value);
        }
        return value;
    }
}
