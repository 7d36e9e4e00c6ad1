package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The menu's administrators list with edit, refresh and delete: it holds the data source. */
class FormHost {
    final DataSource service;

    FormHost(DataSource service) {
        this.service = service;
    }

    void build(Composite parent) {
        new ActionPage(this, parent, new String[] {"ADMIN_NAME"});
    }
}
