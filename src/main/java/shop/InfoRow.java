package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/** A usage row: a title, a bar filled to a percentage and a text; a warning row shows the text in red. */
public class InfoRow {
    private final Composite parent;
    private final String title;
    private final Double percent;
    private final String text;
    private final boolean warning;
    private int rows = 2;

    public InfoRow(Composite parent, String title, Double percent, String text, boolean warning) {
        this.parent = parent;
        this.title = title;
        this.percent = percent;
        this.text = text;
        this.warning = warning;
    }

    /** On how many rows the parts are laid out: 1 puts them side by side. */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /** Creates the row's widgets. */
    public void draw() {
        Composite row = new Composite(parent, SWT.NONE);
        row.setLayout(Layouts.gridLayout(rows == 1 ? 3 : 1, 0, 0));
        row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Layouts.setSpan(row, columnSpan);
        if (!title.isEmpty()) {
            new Label(row, SWT.NONE).setText(title);
        }
        ProgressBar bar = new ProgressBar(row, SWT.HORIZONTAL);
        bar.setMaximum(100);
        bar.setSelection((int) Math.round(Math.min(100.0, Math.max(0.0, percent))));
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label label = new Label(row, SWT.NONE);
        label.setText(text);
        if (warning) {
            label.setForeground(ColorPalette.RED.toColor());
        }
    }


    private int columnSpan = 1;

    /** How many columns of its parent's grid the row takes. */
    public InfoRow setColumnSpan(int columns) {
        this.columnSpan = columns;
        return this;
    }
}
