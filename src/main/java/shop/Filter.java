package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import java.util.List;

/** A drop-down filter with its label; its first, empty entry lets every row through. */
public class Filter {
    private final Combo combo;

    public Filter(Composite parent, QueryBuilder query) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(Layouts.gridLayout(2, 0, 0));
        Label label = new Label(composite, SWT.NONE);
        label.setText(query.label);
        combo = new Combo(composite, SWT.READ_ONLY);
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
        items.forEach(combo::add);
        combo.select(0);
    }

    /** The chosen entry, or the default when only the empty entry is chosen. */
    public String getText(String defaultValue) {
        return isEmpty() ? defaultValue : getText();
    }
}
