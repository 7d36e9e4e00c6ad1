package shop;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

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

    // ---------- added for issue 10 ----------

    private Combo combo;

    /** A labelled drop-down of the items with the first, empty entry and the given one chosen. */
    public ComboField(Composite parent, String label, ArrayList<String> items, String selected) {
        new Label(parent, SWT.NONE).setText(label);
        combo = new Combo(parent, SWT.READ_ONLY);
        combo.add("");
        items.forEach(combo::add);
        combo.select(Math.max(0, combo.indexOf(selected)));
        SwtUtil.setWidth(combo, defaultWidth);
    }

    /** The chosen entry. */
    public String getText() {
        return combo.getText();
    }

    public void addListener(int eventType, Listener listener) {
        combo.addListener(eventType, listener);
    }
}
