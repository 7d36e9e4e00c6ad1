package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The object browser's search: the file spaces of all three stores that match the filter text. */
class SearchTableView extends BasePanel {
    final ObjectTabs owner;
    private final String[] columns;

    SearchTableView(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        this.columns = columns;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult all = new TResult();
        owner.localItems.forEach(all::add);
        owner.backupResults.forEach(all::add);
        owner.archiveItems.forEach(all::add);
        return all;
    }

    @Override
    protected boolean isValid(TObject row) {
        return matchesSearch(row, columns);
    }
}
