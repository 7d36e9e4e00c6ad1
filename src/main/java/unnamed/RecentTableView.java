package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's restore list: backup objects to restore, started from its open action. */
class RecentTableView extends BasePanel {
    final ObjectTabs owner;

    RecentTableView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.backupSet == null ? new TResult() : owner.backupSet;
    }

    @Override
    public void onDelete(TObject row) {
        getResult().removeObject(row);
        refresh(false);
    }

    @Override
    protected void openDialog() {
        if (!getResult().isEmpty()) {
            new RestoreDialog(owner, getResult()).open();
        }
    }
}
