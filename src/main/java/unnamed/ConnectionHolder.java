package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's administrators profile page; it holds the data source. */
class ConnectionHolder {
    final DataSource service;

    ConnectionHolder(DataSource service) {
        this.service = service;
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
