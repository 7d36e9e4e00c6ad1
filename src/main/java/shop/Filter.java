package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/** A drop-down filter with its label; its first, empty entry lets every row through. */
public class Filter extends FormField {
    private final Combo combo;

    public Filter(Composite parent, QueryBuilder query) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(Layouts.gridLayout(2, 0, 0));
        Label label = new Label(composite, SWT.NONE);
        label.setText(query.label);
        combo = new Combo(composite, SWT.READ_ONLY);
        combo.add("");
        query.items.forEach(combo::add);
        combo.select(Math.max(0, combo.indexOf(query.selected)));
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (parent.getLayout() instanceof GridLayout) {
            ((GridLayout) parent.getLayout()).numColumns++;
        }
    }

    /** Whether no entry but the empty one is chosen. */
    @Override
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

    @Override
    public void addListener(int eventType, Listener listener) {
        combo.addListener(eventType, listener);
    }

    @Override
    public String getValue() {
        return combo.getText();
    }

    @Override
    public Control getControl() {
        return combo;
    }

    /** A filter of the items, with its label and the item chosen at first. */
    public Filter(Composite parent, String label, java.util.List<String> items, String selected) {
        this(parent, new QueryBuilder(items).label(label).selected(selected));
    }
}
