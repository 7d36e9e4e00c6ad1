package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;

import tobject.FieldValue;
import tobject.TObject;

/** The fields of the job selected in a panel. */
public class ActionDialog extends BaseDialog {
    private final BasePanel panel;

    public ActionDialog(BasePanel panel) {
        super("Job", 640, 480);
        this.panel = panel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        StringBuilder text = new StringBuilder();
        TObject row = panel.getSelected();
        if (row != null) {
            for (Map.Entry<String, FieldValue> entry : row) {
                text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n');
            }
        }
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(text.toString());
        return area;
    }
}
