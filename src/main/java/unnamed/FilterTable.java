package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TResult;

/** The filter tab of the settings page: the filters of the server's record, one a row. */
class FilterTable extends BasePanel {
    final TabbedSettingsPage owner;

    FilterTable(TabbedSettingsPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("FILTERS").forEach(name -> rows.add(new tobject.TObject().put("NAME", name)));
        return rows;
    }
}
