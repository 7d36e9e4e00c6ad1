package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The rules tab of the configuration page: its rules, one a row. */
class RulesViewer extends BasePanel {
    final TabbedConfigPage owner;

    RulesViewer(TabbedConfigPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("RULES").forEach(entry -> rows.add(new TObject().put("NAME", entry)));
        return rows;
    }
}
