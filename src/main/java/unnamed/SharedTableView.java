package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's shared list: the objects gathered from the local store. */
class SharedTableView extends BasePanel {
    final ObjectTabs owner;

    SharedTableView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.currentResult == null ? new TResult() : owner.currentResult;
    }

    @Override
    public void onDelete(TObject row) {
        getResult().removeObject(row);
        refresh(false);
    }
}
