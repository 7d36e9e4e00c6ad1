package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/** A drop-down filter whose items a QueryBuilder gives; its first item, empty, lets every row through. */
public class Filter {
    private final Combo combo;

    public Filter(Composite parent, QueryBuilder query) {
        combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.add("");
        query.values().forEach(combo::add);
        combo.select(0);
    }

    public void addListener(int eventType, Listener listener) {
        combo.addListener(eventType, listener);
    }

    public String getSelected() {
        return combo.getText();
    }

    public boolean isEmpty() {
        return combo.getText().isEmpty();
    }
}
