package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.FieldValue;
import tobject.TObject;

/** The settings of a device library, field by field. */
public class DetailDialog4 extends BaseDialog {
    private final OptionsPanel owner;

    public DetailDialog4(OptionsPanel owner) {
        super(owner.store.getName(), 640, 480);
        this.owner = owner;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        StringBuilder text = new StringBuilder();
        for (TObject row : owner.store.getSettings()) {
            for (Map.Entry<String, FieldValue> entry : row) {
                text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n');
            }
            text.append('\n');
        }
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(text.toString());
        return area;
    }
}
