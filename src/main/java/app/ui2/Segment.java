/*
 * Pairs two vectors; the constructor replaces the empty ones the initializer creates.
 */
package app.ui2;

public final class Segment
{
	public SyncVector first, second;

	{
		first = new SyncVector( );
		second = new SyncVector( );
	}

	public Segment( SyncVector p1, SyncVector p2 )
	{
		first = p1;
		second = p2;
	}
}
