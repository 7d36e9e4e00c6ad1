package unnamed;

/** A static guard the product filter tests to leave a loop early; it stays off, so every loop runs to its end. */
class ConfigFlags {
    static boolean isEnabled() {
        return false;
    }

    /** The guard is not switched: it stays off (see above). */
    static void setEnabled(boolean enabled) {
    }
}
