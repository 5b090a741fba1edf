/*
 * Loads a map by id on a background thread, shows the game world only if the connection is still
 * running, and then hides the loading indicator. Also provides a static HUD painter for the
 * auto-heal status, clock, map, zone and player position.
 */
package unnamed;

import java.util.Calendar;

public final class MapLoadTask implements Runnable
{
	private final int mapId;

	MapLoadTask(int mapId)
	{
		this.mapId = mapId;
	}

	@Override
	public void run()
	{
		try
		{
			// A failed load is only printed, so the loading state below is still cleared.
			MapManager.loadMap(this.mapId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		System.gc();
		
		if (ConnectionFactory.getInstance().running)
		{
			GameWorld.getInstance().show();
		}
		
		GameCanvas.hideLoading();
		GameCanvas.loading = false;
	}

	public static void drawHud(GameVersion g)
	{
		final int x = GameCanvas.screenWidth - 58;
		Fonts.smallFont.drawString(g, Settings.hslEnabled ? "HSL: Bật" : "HSL: Tắt", 6, 147, 0, Fonts.statusColor);
		final Calendar calendar = TimeUtil.getCalendar();
		// Calendar fields 11, 12 and 13 are hour of day, minute and second, printed without zero
		// padding, for example 9:5:3.
		Fonts.smallFont.drawString(g, calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13), x, Layout.hudY + 2, 0, Fonts.hudColor);
		Fonts.smallFont.drawString(g, "Map: " + MapManager.mapName, x, Layout.hudY + 12, 0, Fonts.hudColor);
		Fonts.smallFont.drawString(g, "Khu: " + MapManager.zoneId, x, Layout.hudY + 22, 0, Fonts.hudColor);
		Fonts.smallFont.drawString(g, "XY: " + Player.getInstance().x + "," + Player.getInstance().y, x, Layout.hudY + 32, 0, Fonts.hudColor);
	}
}
