package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.Counter;

/** Asks for one value: a device library sends it as an event; for the object browser it is the target of a restore or retrieve. */
public class ConfirmDialog extends Counter {
    private OptionsPanel owner;
    private Text input;
    /** The value entered. */
    public String result = "";

    public ConfirmDialog(OptionsPanel owner) {
        super("Send an event");
        this.owner = owner;
        setWidth(480);
    }

    public ConfirmDialog(ObjectTabs owner) {
        super("Choose a target");
        setWidth(480);
    }

    @Override
    public void createDialog(Composite parent) {
        new Label(parent, SWT.NONE).setText("Value");
        input = new Text(parent, SWT.BORDER);
        input.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    @Override
    protected boolean operations() {
        result = input.getText().trim();
        if (result.isEmpty()) {
            return shop.Ui.showError("Please enter a value.");
        }
        if (owner != null) {
            owner.store.logEvent(result);
        }
        return true;
    }
}
