package unnamed;

import shop.Counter;

/** The settings page; here only its shared handles, which the code tests to leave a loop early. */
public class SettingsPanel {
    /** None: every loop that tests them runs to its end. */
    public static Counter[] getSharedHandles() {
        return null;
    }
}
