package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TResult;

/** The fifth tab of TabbedDetailView: the scheduled events of the last day. */
class AuditListPanel extends BasePanel {
    final TabbedDetailView view;

    AuditListPanel(TabbedDetailView view, Composite parent, String[] columns) {
        this.view = view;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return view.getDataSource().getEvents(false);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
