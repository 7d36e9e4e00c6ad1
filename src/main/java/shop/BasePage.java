package shop;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import tobject.TObject;
import unnamed.DataSource;

/** A page of one data source whose content a subclass builds in createContents. */
public abstract class BasePage {
    /** The page's data source. */
    protected final DataSource Config;

    protected BasePage(DataSource dataSource) {
        this.Config = dataSource;
    }

    /** Builds the page's controls into the parent. */
    public abstract void createContents(Composite parent);

    /** The record the form edits. */
    protected TObject settings = new TObject();

    /** What save() gave as the page's result; the edited record stays as it is. */
    private TObject result;

    private String title = "";
    private String description = "";
    private String message = "";
    private boolean resizable;
    private Label messageLabel;
    private PageDialog dialog;

    /** Copies the fields into the record; false when a field is not valid. */
    protected boolean fillObject(TObject object) {
        return true;
    }

    /** Commits the form (subclasses fill the record through validate); false keeps the form open. */
    protected boolean save() {
        return true;
    }

    /** Fills the object from the fields; false when a field is not valid. */
    protected boolean validate(TObject object) {
        return fillObject(object);
    }

    /** The record the page gives as its result. */
    protected void setResult(TObject result) {
        this.result = result;
    }

    /** Shows the page as a form until it is confirmed or cancelled; true when confirmed. */
    public boolean open() {
        dialog = new PageDialog(Display.getCurrent().getActiveShell());
        return dialog.open() == Dialog.OK;
    }

    /** Fits the open form's window to its content, after fields were added or removed. */
    protected void initializeBounds() {
        if (dialog != null && dialog.getShell() != null && !dialog.getShell().isDisposed()) {
            Shell shell = dialog.getShell();
            shell.setSize(shell.computeSize(shell.getSize().x, SWT.DEFAULT));
            shell.layout(true, true);
        }
    }

    public TObject getResult() {
        return result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageLabel != null && !messageLabel.isDisposed()) {
            messageLabel.setText(message);
            messageLabel.getParent().layout(true);
        }
    }

    /** Sets up the form: whether its window can be resized. */
    protected void initialize(boolean resizable) {
        this.resizable = resizable;
    }

    /** Whether the form shows the field (forms build only the fields of their type). */
    protected boolean hasValue(Object field) {
        return field != null;
    }

    /** Whether the form shows the field and it holds a value; else says so. */
    protected boolean isValid(FormField field) {
        if (field == null) {
            return false;
        }
        if (field.isEmpty()) {
            setMessage("Please fill in the required fields.");
            return false;
        }
        return true;
    }

    /** The JFace dialog that shows the page. */
    private class PageDialog extends Dialog {
        PageDialog(Shell parent) {
            super(parent);
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        @Override
        protected boolean isResizable() {
            return resizable;
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            if (!description.isEmpty()) {
                new Label(area, SWT.WRAP).setText(description);
            }
            createContents(area);
            messageLabel = new Label(area, SWT.WRAP);
            messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            messageLabel.setText(message);
            return area;
        }

        @Override
        protected void okPressed() {
            if (save()) {
                super.okPressed();
            }
        }
    }

    /** A line across the grid that parts the fields before it from those after it. */
    protected void addSeparator(Composite parent) {
        Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalSpan = 2;
        line.setLayoutData(data);
    }

    /** Selects in one table the row at the index of the row selected in the other. */
    protected void linkSelection(BasePanel from, BasePanel to) {
        int index = from.getTable().getSelectionIndex();
        if (index >= 0 && index < to.getTable().getItemCount()) {
            to.getTable().setSelection(index);
        }
    }

    /** The page's data source, for the panels the page builds. */
    public DataSource getDataSource() {
        return Config;
    }
}
