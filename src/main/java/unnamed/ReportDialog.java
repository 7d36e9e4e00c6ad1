package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.Counter;

import tobject.FieldValue;
import tobject.TObject;

/** Uploads the rows a device library's panel shows as a report, each line with a prefix. */
public class ReportDialog extends Counter {
    private final OptionsPanel context;
    private final BasePanel panel;
    private Text prefix;

    public ReportDialog(OptionsPanel context, BasePanel panel) {
        super("Upload a report");
        this.context = context;
        this.panel = panel;
        setWidth(400);
    }

    @Override
    public void createDialog(Composite parent) {
        new Label(parent, SWT.NONE).setText("Prefix");
        prefix = new Text(parent, SWT.BORDER);
        prefix.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    @Override
    protected boolean operations() {
        ArrayList<String> lines = new ArrayList<>();
        for (TObject row : panel.getResult()) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, FieldValue> entry : row) {
                line.append(line.length() == 0 ? "" : ";").append(entry.getValue().value);
            }
            lines.add(line.toString());
        }
        context.store.uploadReport(lines, prefix.getText().trim());
        return true;
    }
}
