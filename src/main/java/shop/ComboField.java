package shop;

import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.SWT;
import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

/** A drop-down list with its label. */
public class ComboField {
    public static int defaultWidth = 200;

    /** The items as rows, each under the key VALUE. */
    public static TResult toResult(ArrayList<String> items) {
        TResult rows = new TResult();
        items.forEach(item -> rows.add(new TObject().put("VALUE", item)));
        return rows;
    }

    private Combo combo;

    /** A read-only list of the items under its label, with the given item chosen. */
    public ComboField(Composite parent, String label, ArrayList<String> items, String selected) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(Layouts.gridLayout(2, 0, 0));
        new Label(composite, SWT.NONE).setText(label);
        combo = new Combo(composite, SWT.READ_ONLY);
        items.forEach(combo::add);
        combo.select(Math.max(0, items.indexOf(selected)));
        combo.setLayoutData(new GridData(defaultWidth, SWT.DEFAULT));
    }

    public int getSelectionIndex() {
        return combo.getSelectionIndex();
    }

    public ComboField setWidth(int width) {
        SwtUtil.setWidth(combo, width);
        return this;
    }

    public void addListener(int eventType, Listener listener) {
        combo.addListener(eventType, listener);
    }
}
