package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's node page (ListPanel); it holds the data source. */
class PanelContext {
    final DataSource service;

    PanelContext(DataSource service) {
        this.service = service;
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
