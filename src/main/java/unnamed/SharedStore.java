package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;

/** The objects gathered in the object browser's shared list, after the one just chosen. */
public class SharedStore extends Repository {
    public SharedStore(ObjectTabs owner, TObject object) {
        super("Shared list", owner, object);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        StringBuilder text = new StringBuilder();
        if (owner.currentResult != null) {
            for (TObject row : owner.currentResult) {
                text.append(describe(row)).append('\n');
            }
        }
        Text list = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(GridData.FILL_BOTH));
        list.setText(text.toString());
        return area;
    }
}
