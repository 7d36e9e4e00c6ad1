package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The menu's help-link page, a stand-in: the help links the application lists (AppBootstrap.linkItems). */
class HelpLinkPanel {
    HelpLinkPanel(DataSource context) {
    }

    void build(Composite parent) {
        HelpDialog.addLinks(parent);
    }
}
