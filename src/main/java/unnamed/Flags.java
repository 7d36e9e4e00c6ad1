package unnamed;

import shop.Flag;

/** The flag table that the code only tests to leave a loop early: none is set, so every loop runs to its end. */
class Flags {
    private static Flag[] flags;

    static Flag[] get() {
        return flags;
    }

    static void set(Flag[] value) {
        flags = value;
    }

    static boolean isSet() {
        return flags != null;
    }

    static boolean isActive() {
        return flags != null;
    }

    static boolean isEnabled() {
        return flags != null;
    }

    // ---------- added for issue 10 ----------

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
