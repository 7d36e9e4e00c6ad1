package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's main tab: the file spaces of the backup store; a row opened goes to the restore list. */
class FallbackTableView extends BasePanel {
    final ObjectTabs owner;

    FallbackTableView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.backupResults;
    }

    @Override
    public void onSelect(TObject row) {
        owner.backupObject(row);
    }
}
