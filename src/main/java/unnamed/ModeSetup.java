package unnamed;

import tobject.TObject;

/**
 * The setup SettingsPanel3 runs after it stored the settings of its type: it gives the server's status record as it
 * now stands, which the form takes as its result.
 */
class ModeSetup {
    static TObject setup(DataSource source) throws ConfigException {
        return source.getStatus(true);
    }
}
