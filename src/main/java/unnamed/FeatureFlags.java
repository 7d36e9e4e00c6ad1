package unnamed;

/** A guard that the code only tests to leave a loop early; it lets every loop run to its end. */
class FeatureFlags {
    private static boolean active;

    static boolean isActive() {
        return active;
    }
}
