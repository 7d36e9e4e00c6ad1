package unnamed;

import shop.Flag;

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

    private static Flag[] flags;

    static Flag[] get() {
        return flags;
    }

    static void set(Flag[] value) {
        flags = value;
    }

    static boolean isActive() {
        return flags != null;
    }

    /** Tested the other way round: true while none is set. */
    static boolean isEnabled() {
        return flags == null;
    }

    private static String[] names;
    private static String flag;
    private static String token;

    static void set(String[] value) {
        names = value;
    }

    /** Null, so every loop that tests it runs to its end. */
    static String getFlag() {
        return flag;
    }

    /** Null, so every loop that tests it runs to its end. */
    static String token() {
        return token;
    }
}
