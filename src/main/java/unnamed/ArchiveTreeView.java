package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's retrieve list: archived objects to retrieve, started from its open action. */
class ArchiveTreeView extends BasePanel {
    final ObjectTabs owner;

    ArchiveTreeView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.archiveResult == null ? new TResult() : owner.archiveResult;
    }

    @Override
    public void onDelete(TObject row) {
        getResult().removeObject(row);
        refresh(false);
    }

    @Override
    protected void openDialog() {
        if (!getResult().isEmpty()) {
            new ResultDialog2(owner, getResult()).open();
        }
    }
}
