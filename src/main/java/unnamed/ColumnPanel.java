package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Widgets;

/** The Insert folder's Column page, a stand-in (nothing in the code shows its content): the source's stored record. */
class ColumnPanel {
    private final DataSource context;

    ColumnPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        Widgets.showRecord(parent, context.getCurrent());
    }
}
