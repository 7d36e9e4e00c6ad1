package shop;

/** The slot mode the application runs in. */
public class Slot {
    private static final int MODE = 1;

    public static int getMode() {
        return MODE;
    }
}
