package shop;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A label over a read-only list of values, that many rows high. */
public class LabelField3 {
    private final org.eclipse.swt.widgets.List list;

    public LabelField3(Composite parent, String label, List<String> values, int rows) {
        new Label(parent, SWT.NONE).setText(label);
        list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY);
        values.forEach(list::add);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
        data.heightHint = rows * list.getItemHeight();
        list.setLayoutData(data);
    }
}
