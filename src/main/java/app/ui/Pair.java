/*
 * Holds two SyncVectors; the constructor arguments replace the default empty ones.
 */
package app.ui;

public final class Pair {
	public SyncVector first = new SyncVector(), second = new SyncVector();
    
    public Pair(SyncVector first, SyncVector second) {
        this.first = first;
        this.second = second;
    }
}
