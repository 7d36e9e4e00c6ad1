package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TResult;

/** The tool tab of the settings page: the tools of the server's record, one a row. */
class ToolTable extends BasePanel {
    final TabbedSettingsPage owner;

    ToolTable(TabbedSettingsPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("TOOLS").forEach(name -> rows.add(new tobject.TObject().put("NAME", name)));
        return rows;
    }
}
