package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's administrators page; it holds the data source. */
class FormHost {
    final DataSource service;

    FormHost(DataSource service) {
        this.service = service;
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
