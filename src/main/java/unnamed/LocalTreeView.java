package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's local store: its file spaces; a row opened goes to the shared list. */
class LocalTreeView extends BasePanel {
    final ObjectTabs owner;

    LocalTreeView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.localItems;
    }

    @Override
    public void onSelect(TObject row) {
        owner.addItem(row);
    }
}
