package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/** A flat tool bar across the top of a composite; callers add their items to toolBar. */
public class ToolBarHolder {
    public final ToolBar toolBar;

    public ToolBarHolder(Composite parent) {
        toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }
}
