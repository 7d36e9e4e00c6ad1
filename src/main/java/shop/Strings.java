package shop;

/** The guard the settings page tests after building its tabs; its mode stays 0, the normal mode. */
public final class Strings {
    private Strings() {
    }

    public static int mode() {
        return 0;
    }
}
