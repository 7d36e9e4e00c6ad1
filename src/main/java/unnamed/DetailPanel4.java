package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** The file spaces of the node of a summary row. */
class DetailPanel4 extends BasePanel {
    private final SummaryTab2 tab;
    private final TObject row;

    DetailPanel4(SummaryTab2 tab, Composite parent, String[] columns, TObject row) {
        this.tab = tab;
        this.row = row;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return tab.model.service.loadDetails(row.get("NODE_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
