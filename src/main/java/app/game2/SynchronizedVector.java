package app.game2;

import java.util.Vector;

/**
 * Vector whose element add, read and remove methods are overridden as synchronized.
 * 
 * Used as the packet queue in MessageQueueWorker.
 */
public final class SynchronizedVector extends Vector {
    public SynchronizedVector() {
    }

    /**
     * Only these six methods are overridden. A size check followed by elementAt or removeElementAt
     * is still two separate calls, not one atomic step.
     */
    public final synchronized void addElement(Object element) {
        super.addElement(element);
    }

    public final synchronized Object elementAt(int index) {
        return super.elementAt(index);
    }

    public final synchronized void removeAllElements() {
        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object element) {
        return super.removeElement(element);
    }

    public final synchronized void insertElementAt(Object element, int index) {
        super.insertElementAt(element, index);
    }

    public final synchronized void removeElementAt(int index) {
        super.removeElementAt(index);
    }
}
