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

    /** Tested the other way round: true while none is set. */
    static boolean isEnabled() {
        return flags == null;
    }
}
