/*
 * Holds one three-element int array, allocated fresh for each instance.
 */
package app.ui2;

public final class RgbTriple
{
	public int[] rgb;

	{
		rgb = new int[ 3 ];
	}
}
