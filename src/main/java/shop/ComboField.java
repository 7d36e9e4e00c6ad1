package shop;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import tobject.TObject;
import tobject.TResult;

/** A drop-down list with its label. */
public class ComboField extends FormField {
    public static int defaultWidth = 200;

    private final Combo combo;

    public ComboField(Composite parent, String label, ArrayList<String> items, String selected) {
        new Label(parent, SWT.NONE).setText(label);
        combo = new Combo(parent, SWT.READ_ONLY);
        items.forEach(combo::add);
        combo.select(Math.max(0, items.indexOf(selected)));
        combo.setLayoutData(new GridData(defaultWidth, SWT.DEFAULT));
    }

    /** The chosen item. */
    @Override
    public String getValue() {
        return combo.getText();
    }

    @Override
    public Control getControl() {
        return combo;
    }

    /** The items as rows, each under the key VALUE. */
    public static TResult toResult(ArrayList<String> items) {
        TResult rows = new TResult();
        items.forEach(item -> rows.add(new TObject().put("VALUE", item)));
        return rows;
    }

    // ---------- issue 11 ----------

    /** The index of the chosen item. */
    public int getSelectionIndex() {
        return combo.getSelectionIndex();
    }

    /** The chosen item, as the settings store it. */
    public String getSelection() {
        return combo.getText();
    }

    /** Runs the selection listeners as if the user had chosen the current item. */
    public void fireSelection() {
        combo.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    public ComboField setWidth(int width) {
        combo.setLayoutData(new GridData(width, SWT.DEFAULT));
        return this;
    }

    /** The position of the chosen item, as the id of the choice. */
    public Integer getSelectedId() {
        return combo.getSelectionIndex();
    }
}
