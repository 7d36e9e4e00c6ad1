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
public class ComboField extends FormField {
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

    // ---------- issue 12 ----------

    /** A list without a label. */
    public ComboField(Composite parent, ArrayList<String> items, String selected) {
        this(parent, "", items, selected);
    }

    /** The chosen item. */
    @Override
    public String getValue() {
        return combo.getText();
    }

    /** The chosen item. */
    public String getText() {
        return combo.getText();
    }

    @Override
    public org.eclipse.swt.widgets.Control getControl() {
        return combo;
    }

    public Combo getCombo() {
        return combo;
    }

    /** Offers these items instead, keeping the chosen one where it is still offered. */
    public void setItems(ArrayList<String> items) {
        String selected = combo.getText();
        combo.removeAll();
        items.forEach(combo::add);
        combo.select(Math.max(0, items.indexOf(selected)));
    }

    /** Tells the selection listeners, as if the user had chosen the current item. */
    public void notifySelection() {
        combo.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    /** Chooses the item at the index. */
    public void select(int index) {
        combo.select(index);
    }
}
