package unnamed;

/** A static guard the pages test to leave a loop early; it holds the value under which every loop runs to its end. */
public class RunFlags {
    private static int state = 1;

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }

    public static int getMode() {
        return state;
    }
}
