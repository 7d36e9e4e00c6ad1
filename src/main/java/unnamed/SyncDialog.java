package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.Counter;

/** Asks before a device library starts its report run. */
public class SyncDialog extends Counter {
    private final OptionsPanel context;

    public SyncDialog(OptionsPanel context) {
        super(context.store.getName());
        this.context = context;
        setWidth(400);
    }

    @Override
    public void createDialog(Composite parent) {
        new Label(parent, SWT.WRAP).setText("Start the report run of this library now?");
    }

    @Override
    protected boolean operations() {
        context.store.reportStart();
        return true;
    }
}
