package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** One object of the object browser as a one-row table. */
class ItemViewer extends BasePanel {
    final ObjectTabs owner;
    private final TObject object;

    ItemViewer(ObjectTabs owner, Composite parent, String[] columns, EnumSet<TableFlags> flags, TObject object) {
        this.owner = owner;
        this.object = object;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        rows.add(object);
        return rows;
    }
}
