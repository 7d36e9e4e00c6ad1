package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Widgets;

/** The Edit folder's Mail page, a stand-in (nothing in the code shows its content): the source's stored record. */
class MailPanel {
    private final DataSource context;

    MailPanel(DataSource context) {
        this.context = context;
    }

    void build(Composite parent) {
        Widgets.showRecord(parent, context.getCurrent());
    }
}
