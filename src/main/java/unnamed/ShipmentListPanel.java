package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TResult;

/** The fourth tab of TabbedDetailView: the client schedules of the policy domains. */
class ShipmentListPanel extends BasePanel {
    final TabbedDetailView view;

    ShipmentListPanel(TabbedDetailView view, Composite parent, String[] columns) {
        this.view = view;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return view.getDataSource().runCommand("select * from client_schedules");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
