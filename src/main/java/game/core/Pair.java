/*
 * Groups two SyncVector lists; the constructor replaces the default empty ones with those passed.
 */
package game.core;

public final class Pair {
    public SyncVector first = new SyncVector();
    public SyncVector second = new SyncVector();

    public Pair(SyncVector f, SyncVector s) {
        first = f;
        second = s;
    }

}
