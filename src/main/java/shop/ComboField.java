package shop;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Control;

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

    public ComboField(Composite parent, String label, ArrayList<String> items) {
        this(parent, label, items, "");
    }

    /** Items from rows such as toResult makes: each row's VALUE. */
    public ComboField(Composite parent, String label, TResult items) {
        this(parent, label, items.getValues("VALUE"), "");
    }

    public ComboField(Composite parent, TResult items) {
        this(parent, "", items);
    }

    public int getSelectionIndex() {
        return combo.getSelectionIndex();
    }

    public void select(int index) {
        combo.select(index);
    }

    public Combo getCombo() {
        return combo;
    }

    public ComboField setWidth(int width) {
        SwtUtil.setWidth(combo, width);
        return this;
    }

    /** The chosen item as a number. */
    public int getIntValue() {
        return Integer.parseInt(getValue().trim());
    }

    /** A list without a label. */
    public ComboField(Composite parent, ArrayList<String> items, String selected) {
        this(parent, "", items, selected);
    }

    /** The chosen item. */
    public String getText() {
        return combo.getText();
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

    /** The chosen item, as the settings store it. */
    public String getSelection() {
        return combo.getText();
    }

    /** Runs the selection listeners as if the user had chosen the current item. */
    public void fireSelection() {
        combo.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    /** The position of the chosen item, as the id of the choice. */
    public Integer getSelectedId() {
        return combo.getSelectionIndex();
    }
}
