package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TResult;

/** The second tab of TabbedDetailView: the nodes' file spaces. */
class ContactListPanel extends BasePanel {
    final TabbedDetailView view;

    ContactListPanel(TabbedDetailView view, Composite parent, String[] columns) {
        this.view = view;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return view.getDataSource().getItemsFor("");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
