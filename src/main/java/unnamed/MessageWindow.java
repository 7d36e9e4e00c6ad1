package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** A dialog that shows a document under its title. */
class MessageWindow extends BaseDialog {
    private final String content;

    MessageWindow(String content, String title) {
        super(title, 900, 700);
        this.content = content;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Browser browser = new Browser(area, SWT.NONE);
        browser.setLayoutData(new GridData(GridData.FILL_BOTH));
        browser.setText(content);
        return area;
    }
}
