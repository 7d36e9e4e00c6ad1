package unnamed;

/** Static guards that loops test to stop early; they hold the values under which every loop runs to its end. */
public class FeatureFlags {
    public static boolean isLimited() {
        return false;
    }

    /** ResultsPanel leaves its loops when this is false. */
    public static boolean isActive() {
        return true;
    }

    /** DetailTabPage leaves its button loop when this is true. */
    public static boolean isEnabled() {
        return false;
    }

    /** DetailTabPage shows the return code unless the legacy view is on. */
    public static boolean isLegacyEnabled() {
        return true;
    }
}
