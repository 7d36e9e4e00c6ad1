package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import java.util.ArrayList;
import java.util.List;

import tobject.TObject;
import tobject.TResult;

/** A drop-down filter with its label; its first, empty entry lets every row through. */
public class Filter extends FormField {
    private final Composite composite;
    private final Combo combo;
    /** The values the entries stand for, where the query gave values. */
    private final ArrayList<String> values = new ArrayList<>();

    public Filter(Composite parent, QueryBuilder query) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(Layouts.gridLayout(2, 0, 0));
        Label label = new Label(composite, SWT.NONE);
        label.setText(query.label);
        combo = new Combo(composite, query.editable ? SWT.DROP_DOWN : SWT.READ_ONLY);
        combo.add("");
        query.values().forEach(combo::add);
        combo.select(0);
        if (query.limit > 0) {
            combo.setVisibleItemCount(query.limit);
        }
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (parent.getLayout() instanceof GridLayout) {
            ((GridLayout) parent.getLayout()).numColumns++;
        }
        if (!query.text.isEmpty()) {
            combo.setText(query.text);
        }
        values.addAll(query.itemValues);
        select(query.value);
        if (query.width > 0) {
            setWidth(query.width);
        }
    }

    /** Whether no entry but the empty one is chosen. */
    public boolean isEmpty() {
        return combo.getSelectionIndex() <= 0;
    }

    /** The chosen entry. */
    public String getText() {
        return combo.getText();
    }

    public int getSelectionIndex() {
        return combo.getSelectionIndex();
    }

    public Filter setWidth(int width) {
        SwtUtil.setWidth(combo, width);
        return this;
    }

    public void addListener(int eventType, Listener listener) {
        combo.addListener(eventType, listener);
    }

    /** The position of the chosen item among the query's items, counting from 0; -1 when none is chosen. */
    public int getSelectedValue() {
        return combo.getSelectionIndex() - 1;
    }

    /** The chosen entry. */
    public String getSelected() {
        return combo.getText();
    }

    public Combo getCombo() {
        return combo;
    }

    /** New items behind the empty first entry. */
    public void setItems(List<String> items) {
        combo.removeAll();
        combo.add("");
        values.clear();
        items.forEach(combo::add);
        combo.select(0);
    }

    /** Offers the rows' display texts, each standing for its value (see TResult.add(value, display)). */
    public void setItems(TResult rows) {
        combo.removeAll();
        combo.add("");
        values.clear();
        for (TObject row : rows) {
            combo.add(row.get("DISPLAY"));
            values.add(row.get("VALUE"));
        }
        combo.select(0);
    }

    /** The chosen entry, or the default when only the empty entry is chosen. */
    public String getText(String defaultValue) {
        return isEmpty() ? defaultValue : getText();
    }

    /** Lets the filter take that many columns of its parent's grid. */
    public void setSpan(int columns) {
        Layouts.setSpan(composite, columns);
    }

    /** The value of the chosen entry, where the query gave values, else its text. */
    public String getValue() {
        int index = combo.getSelectionIndex();
        return index > 0 && index <= values.size() ? values.get(index - 1) : combo.getText();
    }

    /** Chooses the entry with this value or text, if there is one. */
    private void select(String value) {
        if (value.isEmpty()) {
            return;
        }
        int index = values.indexOf(value);
        if (index < 0) {
            index = combo.indexOf(value) - 1;
        }
        if (index >= 0) {
            combo.select(index + 1);
        }
    }

    @Override
    public Control getControl() {
        return combo;
    }


    public void select(int index) {
        combo.select(index);
    }

    /** The entry that stands for every item. */
    public static final String ALL = "(all)";

    /** Whether the entry standing for every item, or none, is chosen. */
    public boolean isAll() {
        return isEmpty() || ALL.equals(combo.getText());
    }

    /** A filter of the items, with its label and the item chosen at first. */
    public Filter(Composite parent, String label, java.util.List<String> items, String selected) {
        this(parent, new QueryBuilder(items).label(label).selected(selected));
    }

    /** How many entries the list shows at once when it opens. */
    public void setPageSize(int entries) {
        combo.setVisibleItemCount(entries);
    }

    /** Runs the selection listeners as if the user had chosen the current item. */
    public void fireSelection() {
        getCombo().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    }
}
