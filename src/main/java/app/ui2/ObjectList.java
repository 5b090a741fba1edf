package app.ui2;

public class ObjectList
{
	public SyncVector items = new SyncVector( );

	public final void drawAll( ProtocolConstants g, int x, int y )
	{
		// Null slots are skipped.
		for ( int i = 0; i < items.size( ); i++ )
		{
			Entity entity;
			if ( ( entity = ( Entity ) items.elementAt( i ) ) != null )
				entity.draw( g, x, y );
		}
	}

	public final void drawOverlay( ProtocolConstants g, int dx, int dy )
	{
		for ( int i = 0; i < items.size( ); i++ )
		{
			Entity entity = ( Entity ) items.elementAt( i );
			if ( entity != null )
			{
				entity.drawOverlay( g, dx, dy );
			}
		}
	}

	public final void updateAll( byte type, int index )
	{
		for ( int i = 0; i < items.size( ); i++ )
		{
			Entity entity;
			if ( ( entity = ( Entity ) items.elementAt( i ) ) != null )
			{
				entity.update( );
				// Entities flagged dead after their update are dropped from the list; the next one,
				// shifted into slot i, is updated in the same pass.
				if ( entity.dead )
					items.removeElementAt( i-- );
			}
		}

		// Two specific type and index pairs empty the whole list after the update pass.
		if ( type == 0 && index == 14 )
			items.removeAllElements( );
		if ( type == 1 && index == 0 )
			items.removeAllElements( );
	}
}
