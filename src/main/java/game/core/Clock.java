package game.core;

import java.util.Calendar;

public final class Clock {
    /**
     * A new Calendar set to the current time is returned on each call, so callers may change it
     * freely.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }
}
