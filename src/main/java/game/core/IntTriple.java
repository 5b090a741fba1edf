/*
 * Holds three ints in an array created with each instance.
 */
package game.core;

public final class IntTriple {
    public int[] values = new int[3];

}
