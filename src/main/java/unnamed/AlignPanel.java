package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Widgets;

/** The Insert folder's Align page, a stand-in (nothing in the code shows its content): the source's stored record. */
class AlignPanel {
    private final DataSource context;

    AlignPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        Widgets.showRecord(parent, context.getCurrent());
    }
}
