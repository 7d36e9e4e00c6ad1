package shop;

import java.util.EnumSet;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

/** ItemSection's list: the section's rows in a table of that many rows' height, filtered on the keys. */
class DetailPanel extends BasePanel {
    private final ItemSection owner;
    private final String[] keys;

    DetailPanel(ItemSection owner, Composite parent, String[] columns, EnumSet<TableFlags> flags, int height, String[] keys) {
        this.owner = owner;
        this.keys = keys;
        super(parent, columns, flags);
        ((GridData) getTable().getLayoutData()).heightHint = height * getTable().getItemHeight();
    }

    @Override
    protected TResult loadResult() {
        return owner.result;
    }

    @Override
    protected boolean isValid(TObject row) {
        return matchesSearch(row, keys);
    }
}
