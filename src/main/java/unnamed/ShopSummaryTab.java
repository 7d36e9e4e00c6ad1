package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/** The page of a backup server's stored objects: the administrator logs in to its REST interface, then browses them. */
public class ShopSummaryTab {
    final DataSource context;
    final TObject settings;

    public ShopSummaryTab(DataSource context) {
        this.context = context;
        this.settings = context.getCurrent();
    }

    /** Asks for the login, then builds the object browser; null when the login was cancelled. */
    public Composite build(Composite parent) {
        LoginDialog dialog = new LoginDialog(this);
        if (!dialog.open()) {
            return null;
        }
        return new ObjectTabs(dialog.client).buildTabs(parent);
    }
}
