package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The filter tab of the configuration page: its filters, one a row; the log tab follows its selection. */
class FilterViewer extends BasePanel {
    final TabbedConfigPage owner;

    FilterViewer(TabbedConfigPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("FILTERS").forEach(entry -> rows.add(new TObject().put("NAME", entry)));
        return rows;
    }
}
