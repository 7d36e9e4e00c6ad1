package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

/** The statistics page's filter tab: the rows of the selected query that match the filter text. */
class FilterTabBuilder extends BasePanel {
    final StatsPanel model;
    private final String[] columns;

    FilterTabBuilder(StatsPanel model, Composite parent, String[] columns) {
        this.model = model;
        this.columns = columns;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return model.result;
    }

    @Override
    protected boolean isValid(TObject row) {
        return matchesSearch(row, columns);
    }
}
