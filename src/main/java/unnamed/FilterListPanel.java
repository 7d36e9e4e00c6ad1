package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

/** The devices of a device library, filtered by the panel's search text. */
class FilterListPanel extends BasePanel {
    final OptionsPanel owner;
    private final String[] columns;

    FilterListPanel(OptionsPanel owner, Composite parent, String[] columns) {
        this.owner = owner;
        this.columns = columns;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return owner.initializing ? owner.secondResult : owner.store.getDevices();
    }

    @Override
    protected boolean isValid(TObject row) {
        return matchesSearch(row, columns);
    }
}
