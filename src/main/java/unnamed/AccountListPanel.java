package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/** The first tab of TabbedDetailView: the server's nodes. */
class AccountListPanel extends BasePanel {
    final TabbedDetailView view;

    AccountListPanel(TabbedDetailView view, Composite parent, String[] columns) {
        this.view = view;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return view.resultSet;
    }
}
