package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

import shop.DateTimePicker;
import shop.Ui;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * Details of a server: its status record field by field, or, for one item (a node, a volume, a job…), the activity log
 * about it between two days, loaded in the background.
 */
class DetailDialog extends BaseDialog {
    private static final int LIMIT = 1000;

    final DataSource service;
    final TObject item;
    TResult result = new TResult();
    private Composite rows;

    /** The server's status record. */
    DetailDialog(DataSource service, Shell parent) {
        super(service.getName(), 600, 450);
        this.service = service;
        this.item = null;
    }

    DetailDialog(DataSource service, TObject item) {
        super("Activity log", 1000, 600);
        this.service = service;
        this.item = item;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        if (item == null) {
            Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
            text.setLayoutData(new GridData(GridData.FILL_BOTH));
            try {
                text.setText(Ui.toText(service.load()));
            } catch (ConfigException e) {
                text.setText(e.getMessage());
            }
            return area;
        }
        Composite range = Widgets.createGrid(area, 3);
        DateTimePicker from = new DateTimePicker(range, "From", LocalDate.now().minusDays(7));
        DateTimePicker to = new DateTimePicker(range, "To", LocalDate.now());
        Button load = Widgets.createButton(range, "Load");
        rows = Widgets.createGrid(area, 1);
        rows.setLayoutData(new GridData(GridData.FILL_BOTH));
        load.addListener(SWT.Selection, (Listener & Serializable) event -> {
            load.setEnabled(false);
            new DateRangeJob(this, from.getStartTime(), to.getTime().toLocalDate().atTime(LocalTime.MAX), LIMIT).start(() -> {
                load.setEnabled(true);
                Widgets.clear(rows);
                Table table = DeviceClassTable.showTable(rows, result);
                table.getParent().layout(true, true);
            });
        });
        return area;
    }
}
