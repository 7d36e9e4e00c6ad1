package unnamed;

import org.eclipse.swt.widgets.Composite;

/** Provisional, owned by issue 8: the menu's schedule events page; it holds the data source. */
class DateRangeModel {
    final DataSource service;

    DateRangeModel(DataSource service) {
        this.service = service;
    }

    /** Issue 8's version builds the page here. */
    void build(Composite parent) {
    }
}
