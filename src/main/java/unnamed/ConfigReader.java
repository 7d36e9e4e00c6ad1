package unnamed;

import java.util.logging.Level;

import app.AppLogger;
import tobject.TObject;

/** Reads a session's server status: the values the panels take as defaults. */
class ConfigReader {
    private TObject values;

    ConfigReader(DataSource session) {
        try {
            values = session.getConfig();
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            values = new TObject();
        }
    }

    boolean exists() {
        return !values.isEmpty();
    }

    TObject getValues() {
        return values;
    }
}
