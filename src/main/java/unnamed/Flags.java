package unnamed;

/** Guards that the code tests only to leave a loop early; they hold the value under which every loop runs to its end. */
public class Flags {
    static boolean isSingleMode() {
        return false;
    }

    static boolean isSet() {
        return false;
    }

    /** None: every loop that tests them runs to its end. */
    public static int[] current() {
        return null;
    }
}
