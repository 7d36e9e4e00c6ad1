package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Widgets;

/** The Insert folder's Margin page, a stand-in (nothing in the code shows its content): the source's stored record. */
class MarginPanel {
    private final DataSource context;

    MarginPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        Widgets.showRecord(parent, context.getCurrent());
    }
}
