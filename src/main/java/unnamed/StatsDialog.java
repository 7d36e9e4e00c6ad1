package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import tobject.TResult;

/** The stored data of a source's nodes, by type and storage pool, in a dialog. */
class StatsDialog extends BaseDialog {
    private final TResult rows;

    StatsDialog(DataSource source) throws ConfigException {
        super("Storage of " + source.getName(), 900, 600);
        rows = source.getOccupancy();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        DeviceClassTable.showTable(area, rows);
        return area;
    }
}
