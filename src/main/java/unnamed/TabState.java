package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's virtual machine summary page; it holds the data source and the server database record. */
class TabState {
    final DataSource service;
    /** The server database record (sizes and use). */
    final tobject.TObject extraInfo;

    TabState(DataSource service) throws ConfigException {
        this.service = service;
        this.extraInfo = service.getInfo();
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
