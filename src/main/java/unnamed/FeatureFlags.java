package unnamed;

/** Static guards that loops test to stop early; they hold the values under which every loop runs to its end. */
public class FeatureFlags {
    public static boolean isLimited() {
        return false;
    }
}
