package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;
import shop.Ui;
import tobject.TResult;

/** The locations of the server's database, in the status view. */
class DetailsTable extends BasePanel {
    final DetailsPanel panel;

    DetailsTable(DetailsPanel panel, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.panel = panel;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        try {
            return panel.getDataSource().runCommand("select location from dbspace");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
