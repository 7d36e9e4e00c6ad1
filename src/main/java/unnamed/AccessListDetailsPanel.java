package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import shop.BasePanel;
import shop.TableFlags;
import tobject.TObject;
import tobject.TResult;

/** The entries of one access list, shown below AccessListEditor's table. */
class AccessListDetailsPanel extends BasePanel {
    final AccessListEditor owner;
    final TObject list;

    AccessListDetailsPanel(AccessListEditor owner, Composite parent, String[] columns, TObject list) {
        this.owner = owner;
        this.list = list;
        super(parent, columns, EnumSet.of(TableFlags.NO_TOOLBAR, TableFlags.NO_DETAILS));
    }

    @Override
    protected TResult loadResult() {
        return AppBootstrap.appState.getAccessEntries(list.getInt("ID"));
    }
}
