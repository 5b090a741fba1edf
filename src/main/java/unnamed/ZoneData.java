/*
 * Data holder for a zone; entries and four empty frame-data slots are created up front, the other
 * arrays stay null until filled, and loaded starts false.
 */
package unnamed;

public final class ZoneData
{
	public SyncVector entries;
	public SpriteDrawer[] sprites;
	public byte[][] frameData;
	public byte[] rawData;
	public int count;
	public int height;
	public byte[] extraData;
	public boolean loaded;

	public ZoneData()
	{
		this.entries = new SyncVector();
		this.frameData = new byte[4][];
		this.loaded = false;
	}
}
