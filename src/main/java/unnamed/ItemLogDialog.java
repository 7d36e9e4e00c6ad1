package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

import shop.DateTimePicker;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/** Provisional, issue 8's DetailDialog under another name (main has a DetailDialog of another role): the activity log about one item (a node, a volume, a job…) between two days, loaded in the background. */
class ItemLogDialog extends BaseDialog {
    private static final int LIMIT = 1000;

    final DataSource service;
    final TObject item;
    TResult result = new TResult();
    private Composite rows;

    ItemLogDialog(DataSource service, TObject item) {
        super("Activity log", 1000, 600);
        this.service = service;
        this.item = item;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite range = Widgets.createGrid(area, 3);
        DateTimePicker from = new DateTimePicker(range, "From", LocalDate.now().minusDays(7));
        DateTimePicker to = new DateTimePicker(range, "To", LocalDate.now());
        Button load = Widgets.createButton(range, "Load");
        rows = Widgets.createGrid(area, 1);
        rows.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_BOTH));
        load.addListener(SWT.Selection, (Listener & Serializable) event -> {
            load.setEnabled(false);
            new DateRangeJob(this, from.getStartTime(), to.getTime().toLocalDate().atTime(LocalTime.MAX), LIMIT).start(() -> {
                load.setEnabled(true);
                Widgets.clear(rows);
                Table table = Widgets.showRows(rows, result);
                table.getParent().layout(true, true);
            });
        });
        return area;
    }
}
