package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/** A drop-down filter with its label; its first, empty entry lets every row through. */
public class Filter {
    private final Combo combo;
    private final Composite composite;
    private final java.util.ArrayList<String> values = new java.util.ArrayList<>();

    public Filter(Composite parent, QueryBuilder query) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(Layouts.gridLayout(2, 0, 0));
        Label label = new Label(composite, SWT.NONE);
        label.setText(query.label);
        combo = new Combo(composite, SWT.READ_ONLY);
        combo.add("");
        query.items.forEach(combo::add);
        combo.select(0);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        values.addAll(query.values);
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

    /** Lets the filter take that many columns of its parent's grid. */
    public void setSpan(int columns) {
        Layouts.setSpan(composite, columns);
    }

    /** The value of the chosen entry, where the query gave values, else its text. */
    public String getValue() {
        int index = combo.getSelectionIndex();
        return index > 0 && index <= values.size() ? values.get(index - 1) : combo.getText();
    }

    /** Offers the rows' display texts, each standing for its value (see TResult.add(value, display)). */
    public void setItems(tobject.TResult rows) {
        combo.removeAll();
        combo.add("");
        values.clear();
        for (tobject.TObject row : rows) {
            combo.add(row.get("DISPLAY"));
            values.add(row.get("VALUE"));
        }
        combo.select(0);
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
}
