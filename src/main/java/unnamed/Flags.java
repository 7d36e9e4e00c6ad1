package unnamed;

/** Guards that the code tests only to leave a loop early; they hold the value under which every loop runs to its end. */
class Flags {
    static boolean isSingleMode() {
        return false;
    }

    static boolean isSet() {
        return false;
    }
}
