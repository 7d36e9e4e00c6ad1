package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's volumes page; it holds the data source. */
class AppContext4 {
    final DataSource service;

    AppContext4(DataSource service) {
        this.service = service;
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
