package shop;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/** The common type of the form's input widgets: a labelled control whose value goes into a record. */
public abstract class FormField {

    /** The value to store in the record. */
    public abstract Object getValue();

    public abstract Control getControl();

    public boolean isEmpty() {
        Object value = getValue();
        return value == null || value.toString().isEmpty();
    }

    public void setEnabled(boolean enabled) {
        getControl().setEnabled(enabled);
    }

    public boolean isEnabled() {
        return getControl().isEnabled();
    }

    public void addListener(int eventType, Listener listener) {
        getControl().addListener(eventType, listener);
    }
}
