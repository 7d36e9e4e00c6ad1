package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.FieldValue;
import tobject.TObject;

/** The summary of an object of the object browser, field by field. */
public class Repository extends BaseDialog {
    protected final ObjectTabs owner;
    protected final TObject object;

    public Repository(ObjectTabs owner, TObject object) {
        this("Summary", owner, object);
    }

    protected Repository(String title, ObjectTabs owner, TObject object) {
        super(title, 640, 480);
        this.owner = owner;
        this.object = object;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(describe(object));
        return area;
    }

    /** The fields of an object, one a line. */
    protected static String describe(TObject object) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, FieldValue> entry : object) {
            text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n');
        }
        return text.toString();
    }
}
