package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's archive tab: the file spaces of the archive store; a row opened goes to the retrieve list. */
class ArchiveTableView extends BasePanel {
    final ObjectTabs owner;

    ArchiveTableView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.archiveItems;
    }

    @Override
    public void onSelect(TObject row) {
        owner.archiveObject(row);
    }
}
