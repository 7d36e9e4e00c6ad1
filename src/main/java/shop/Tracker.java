package shop;

import app.AppLogger;

/** The slots that downloads are tracked in. */
public class Tracker {
    public static Slot[] getSlots() {
        return AppLogger.getSlots();
    }
}
