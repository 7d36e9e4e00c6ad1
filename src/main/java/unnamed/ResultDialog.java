package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;

/** The rows of a server's selected query as last read, field by field. */
public class ResultDialog extends BaseDialog {
    private final DataSource dataSource;

    public ResultDialog(DataSource dataSource) {
        super(dataSource.getName(), 800, 600);
        this.dataSource = dataSource;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        StringBuilder text = new StringBuilder();
        try {
            for (TObject row : dataSource.query(false)) {
                text.append(Repository.describe(row)).append('\n');
            }
        } catch (ConfigException e) {
            text.append(e.getMessage());
        }
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(text.toString());
        return area;
    }
}
