package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.Ui;

/** A report of the rows a panel shows, field by field, under a text. */
class ReportWindow extends BaseDialog {
    private final BasePanel panel;
    private final String text;

    ReportWindow(BasePanel panel, String title, String text) {
        super(title, 800, 600);
        this.panel = panel;
        this.text = text;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        new Label(area, SWT.WRAP).setText(text);
        Text report = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        report.setLayoutData(new GridData(GridData.FILL_BOTH));
        report.setText(Ui.toText(panel.getResult()));
        return area;
    }
}
