package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Widgets;
import tobject.TObject;

/** The menu's about page, a stand-in: the server's status record, read when the page is built. */
class AboutMenuPanel {
    private final TObject status;

    AboutMenuPanel(DataSource context) throws ConfigException {
        this.status = context.getConfig();
    }

    void build(Composite parent) {
        Widgets.showRecord(parent, status);
    }
}
