/*
 * Vector whose add, read, insert and remove overrides are synchronized on the instance, so a
 * caller can also lock the vector to make a check-then-remove atomic, as PacketQueueWorker does.
 */
package game;

import java.util.Vector;

public final class SyncVector
extends Vector {
    public final synchronized void addElement(Object o) {
        super.addElement(o);
    }

    public final synchronized Object elementAt(int n) {
        return super.elementAt(n);
    }

    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object o) {
        return super.removeElement(o);
    }

    public final synchronized void insertElementAt(Object o, int n) {
        super.insertElementAt(o, n);
    }

    public final synchronized void removeElementAt(int n) {
        super.removeElementAt(n);
    }
}
