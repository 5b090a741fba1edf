/*
 * Wraps a three-element int array, zero-filled on construction.
 */
package app.ui;

public final class IntTriple {
    public int[] values;
    
	public IntTriple() {
		values = new int[3];
	}
}
