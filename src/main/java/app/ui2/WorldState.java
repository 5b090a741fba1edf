/*
 * Groups layers, paths and flags; records creation time in milliseconds and zero ticks.
 */
package app.ui2;

public final class WorldState
{
	public Layer[] chunks;
	public Path[] sprites;
	public short[] flags;
	public long elapsedTicks;
	public long startTime;

	{
		elapsedTicks = 0;
		startTime = System.currentTimeMillis( );
	}
}
