package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import shop.Counter;
import shop.Widgets;

/** Sends a status for one position (column, row) of a device library. */
public class EditDialog2 extends Counter {
    private final OptionsPanel owner;
    private Text status;
    private Spinner column;
    private Spinner row;

    public EditDialog2(OptionsPanel owner) {
        super("Set a position");
        this.owner = owner;
        setWidth(400);
    }

    @Override
    public void createDialog(Composite parent) {
        Composite grid = Widgets.createGrid(parent, 2);
        new Label(grid, SWT.NONE).setText("Status");
        status = new Text(grid, SWT.BORDER);
        new Label(grid, SWT.NONE).setText("Column");
        column = new Spinner(grid, SWT.BORDER);
        column.setMaximum(999);
        new Label(grid, SWT.NONE).setText("Row");
        row = new Spinner(grid, SWT.BORDER);
        row.setMaximum(999);
    }

    @Override
    protected boolean operations() {
        if (status.getText().isBlank()) {
            return shop.Ui.showError("Please enter a status.");
        }
        owner.store.logPosition(status.getText().trim(), column.getSelection(), row.getSelection());
        return true;
    }
}
