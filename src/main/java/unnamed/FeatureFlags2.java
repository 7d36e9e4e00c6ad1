package unnamed;

/** The guard the settings form tests to leave its item loop early; it stays off so the loop reads every item. */
final class FeatureFlags2 {
    private FeatureFlags2() {
    }

    static boolean isEnabled() {
        return false;
    }
}
