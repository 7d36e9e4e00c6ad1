package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The list tab of the configuration page: the entries of the configuration's list, one a row. */
class ListViewer extends BasePanel {
    final TabbedConfigPage owner;

    ListViewer(TabbedConfigPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("LIST").forEach(entry -> rows.add(new TObject().put("NAME", entry)));
        return rows;
    }
}
