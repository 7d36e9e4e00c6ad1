package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

import unnamed.BaseDialog;

/** Shows one named link of a configuration, to open or copy. */
public class ResultDialog extends BaseDialog {
    private final String link;

    public ResultDialog(String name, String link) {
        super(name, 500, 200);
        this.link = link;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Link text = new Link(area, SWT.WRAP);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        text.setText("<a href=\"" + link + "\">" + link + "</a>");
        return area;
    }
}
