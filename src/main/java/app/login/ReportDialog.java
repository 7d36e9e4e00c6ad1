package app.login;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import shop.Ui;
import unnamed.BaseDialog;

/** A report of the session's pending results, as text the user can read and copy. */
public class ReportDialog extends BaseDialog {

	public ReportDialog() {
		super("Report", 700, 500);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		text.setText(Ui.toText(UserSession.getInstance().getResults()));
		return area;
	}
}
