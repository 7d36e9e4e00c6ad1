package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's server options page; it holds the server's status record. */
class SettingsModel {
    final DataSource service;
    /** The server's status record. */
    final tobject.TObject settings;

    SettingsModel(DataSource service) throws ConfigException {
        this.service = service;
        this.settings = service.runCommand("select * from status").first();
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
