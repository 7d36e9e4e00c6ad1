package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TObject;
import tobject.TResult;

/** The log tab of the configuration page: its log entries, one a row; the filter tab follows its selection. */
class LogViewer extends BasePanel {
    final TabbedConfigPage owner;

    LogViewer(TabbedConfigPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult rows = new TResult();
        owner.getResult().getList("LOG").forEach(entry -> rows.add(new TObject().put("NAME", entry)));
        return rows;
    }
}
