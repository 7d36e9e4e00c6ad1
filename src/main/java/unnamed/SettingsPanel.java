package unnamed;

import shop.Counter;

/** The shared handles that the code tests only to leave a loop early. */
public class SettingsPanel {
    /** None, so every loop that tests them runs to its end. */
    public static Counter[] getSharedHandles() {
        return null;
    }
}
