/*
 * Pairs an image with a long timestamp; both start null and zero.
 */
package app.ui2;

import javax.microedition.lcdui.Image;

public final class TimedImage
{
	public Image image;
	public long timestamp;
}
