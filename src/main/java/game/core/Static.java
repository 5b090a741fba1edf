package game.core;

import java.util.Vector;

/**
 * Records the id of each class as it is loaded.
 */
public final class Static {
    public static final Vector registered = new Vector();

    public static void regClass(int id) {
        // Ids are appended in load order and duplicates are kept, so two classes registering 47
        // give two entries.
        registered.addElement(new Integer(id));
    }
}
