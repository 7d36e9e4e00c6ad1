package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

import tobject.TResult;

/** The statistics page's status tab: the server's rows of the selected query, read again on each refresh. */
class StatusTabBuilder extends BasePanel {
    final StatsPanel model;

    StatusTabBuilder(StatsPanel model, Composite parent, String[] columns) {
        this.model = model;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return model.service.getResult(true);
    }
}
