package unnamed;

import java.util.logging.Level;

import app.AppLogger;

import shop.LicenseStatus;

/**
 * The licence check of a device library's panel. No licence key is issued for this installation,
 * so no query passes: the panel stays closed.
 */
public class LicenseQuery implements LicenseStatus {
    private final String name;

    public LicenseQuery(OptionsPanel owner, String name, String key) {
        this.name = name;
    }

    @Override
    public boolean isValid() {
        AppLogger.LOGGER_MAIN.write(Level.INFO, "No valid licence for the device library " + name);
        return false;
    }
}
