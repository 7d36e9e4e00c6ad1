package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** The third tab of TabbedDetailView: the associations of nodes with client schedules; a row's details are its schedule. */
class BillingListPanel extends BasePanel {
    final TabbedDetailView view;

    BillingListPanel(TabbedDetailView view, Composite parent, String[] columns) {
        this.view = view;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return view.getDataSource().runCommand("select * from associations");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }

    @Override
    protected void fillDetails(Composite parent, TObject row) {
        try {
            view.buildDetails(parent, row);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
