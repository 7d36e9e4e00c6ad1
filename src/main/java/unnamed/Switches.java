package unnamed;

/** Static guard of the filter form: a state it flips, and a stop flag that stays off so its loops run to their end. */
class Switches {
    private static boolean state;

    static boolean primary() {
        return state;
    }

    static boolean secondary() {
        return false;
    }

    static void setState(boolean value) {
        state = value;
    }
}
