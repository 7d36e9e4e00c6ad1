package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import tobject.TObject;
import tobject.TResult;

/** The menu's server options page: it holds the server's status record, the options query and the status filters. */
class SettingsModel {
    /** The server's status record. */
    final TObject settings;
    final Query query;
    CheckField status0Check;
    CheckField status1Check;
    CheckField status2Check;
    CheckField status3Check;

    SettingsModel(DataSource service) throws ConfigException {
        this.settings = service.runCommand("select * from status").first();
        this.query = new Query(service);
    }

    void build(Composite parent) {
        new OptionsPage(this, parent, new String[] {"OPTION_NAME", "OPTION_VALUE"});
    }

    /** The query of the server's options. */
    static class Query {
        final String title = "Server options";
        private final DataSource service;

        Query(DataSource service) {
            this.service = service;
        }

        TResult execute() throws ConfigException {
            return service.runCommand("select * from options");
        }
    }
}
