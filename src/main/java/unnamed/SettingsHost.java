package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.Filter;
import tobject.TObject;

/**
 * The menu's retention-set page: it holds the data source, the server database record, the state filter and a status
 * line; it shows the retention sets and, for the first one, its contents.
 */
class SettingsHost {
    final DataSource service;
    /** The server database record (sizes and use). */
    final TObject data;
    /** The retention-set states the filter offers. */
    final ArrayList<String> states = new ArrayList<>();
    Filter filter;
    Label statusLine;

    SettingsHost(DataSource service) throws ConfigException {
        this.service = service;
        this.data = service.getInfo();
        service.runCommand("query retset").forEach(row -> {
            if (!states.contains(row.get("STATE"))) {
                states.add(row.get("STATE"));
            }
        });
    }

    void build(Composite parent) {
        statusLine = new Label(parent, SWT.NONE);
        statusLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        SettingsPanel6 panel = new SettingsPanel6(this, parent, new String[] {"RETSET_ID", "RULE_NAME", "STATE",
                "PIT_DATE", "EXPIRATION_DATE", "RETENTION_PERIOD"});
        TObject first = panel.getResult().first();
        if (first != TObject.EMPTY) {
            new ToolPage(this, parent, new String[] {"NODE_NAME", "FILESPACE_NAME", "OBJECT_TYPE", "SIZE"}, first);
        }
    }
}
