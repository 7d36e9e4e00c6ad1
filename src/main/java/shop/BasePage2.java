package shop;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import tobject.TObject;
import unnamed.DataSource;

/**
 * The base of the form dialogs: a subclass builds its fields in createContents, copies them into the record in
 * collectValues and commits in save; open() shows the form and tells whether it was confirmed, getResult() gives the record.
 */
public abstract class BasePage2 {
    private static final int DELETE_ID = IDialogConstants.CLIENT_ID + 1;

    protected DataSource dataSource;
    /** The record the form fills. */
    protected TObject formData = new TObject();

    private String title = "";
    private String description = "";
    private String message = "";
    private boolean deleteEnabled;
    private Label messageLabel;

    protected BasePage2(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    protected BasePage2(String title) {
        this.title = title;
    }

    /** Builds the form's fields. */
    protected abstract void createContents(Composite parent);

    /** Copies the fields into the record; false when a field is not valid. */
    protected boolean collectValues(TObject record) {
        return true;
    }

    /** Commits the collected record; false keeps the form open. */
    protected boolean save() {
        return true;
    }

    /** Deletes what the form shows (the Delete button, see setDeleteEnabled); false keeps the form open. */
    protected boolean delete() {
        return false;
    }

    /** Shows the form until it is confirmed or cancelled; true when confirmed. */
    public boolean open() {
        return new FormDialog(Display.getCurrent().getActiveShell()).open() == Dialog.OK;
    }

    public TObject getResult() {
        return formData;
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

    public void setDeleteEnabled(boolean enabled) {
        this.deleteEnabled = enabled;
    }

    /** A required field: false, with a message, when it is empty. */
    protected boolean checkRequired(FormField field) {
        if (field.isEmpty()) {
            setMessage("Please fill in the required fields.");
            return false;
        }
        return true;
    }

    private boolean resizable = true;

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** Takes a record as the form's result. */
    protected void setResult(TObject record) {
        formData = record;
    }

    /** Whether a list section is in use, so its items belong in the record. */
    protected boolean isShown(ItemSection section) {
        return section != null && section.containsItem();
    }

    /** Whether a field is in use, so its value belongs in the record. */
    protected boolean isShown(FormField field) {
        return field != null && field.isEnabled() && !field.isEmpty();
    }

    /** The JFace dialog that shows the form. */
    private class FormDialog extends Dialog {
        FormDialog(Shell parent) {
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
        protected org.eclipse.swt.graphics.Point getInitialSize() {
            org.eclipse.swt.graphics.Point size = super.getInitialSize();
            return width == SWT.DEFAULT ? size : new org.eclipse.swt.graphics.Point(width, size.y);
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            if (scrollable) {
                area = scrolled(area);
            }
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
        protected void createButtonsForButtonBar(Composite parent) {
            if (deleteEnabled) {
                createButton(parent, DELETE_ID, "Delete", false);
            }
            super.createButtonsForButtonBar(parent);
        }

        @Override
        protected void buttonPressed(int buttonId) {
            if (buttonId == DELETE_ID) {
                if (delete()) {
                    setReturnCode(OK);
                    close();
                }
                return;
            }
            super.buttonPressed(buttonId);
        }

        @Override
        protected void okPressed() {
            if (complete && collectValues(formData) && save()) {
                super.okPressed();
            }
        }
    }

    /** Whether the table was built and has checked rows. */
    protected boolean checkTable(BasePanel table) {
        return table != null && !table.getCheckedItems().isEmpty();
    }

    private int width = SWT.DEFAULT;

    private boolean complete = true;

    /** The width the form opens with. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Whether the form may be confirmed as it stands. */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** Whether the field holds a value. */
    protected boolean hasValue(FormField field) {
        return field != null && !field.isEmpty();
    }

    private boolean scrollable;

    /** Whether the form's fields scroll inside the dialog. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Fits the open form to its fields again, after fields were added or removed. */
    protected void initializeBounds() {
        if (messageLabel != null && !messageLabel.isDisposed()) {
            Shell shell = messageLabel.getShell();
            shell.setSize(shell.computeSize(width == SWT.DEFAULT ? SWT.DEFAULT : width, SWT.DEFAULT, true));
        }
    }

    private static Composite scrolled(Composite area) {
        org.eclipse.swt.custom.ScrolledComposite scroller = new org.eclipse.swt.custom.ScrolledComposite(area, SWT.V_SCROLL | SWT.H_SCROLL);
        scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        scroller.setExpandHorizontal(true);
        scroller.setExpandVertical(true);
        Composite content = new Composite(scroller, SWT.NONE);
        content.setLayout(new org.eclipse.swt.layout.GridLayout());
        scroller.setContent(content);
        content.addListener(SWT.Resize, (org.eclipse.swt.widgets.Listener & java.io.Serializable) event -> scroller.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT)));
        return content;
    }

    /** Shows the form; the record it ends with, or null when it was cancelled. */
    public TObject showDialog() {
        return open() ? getResult() : null;
    }

    /** A required value: false, with a message, when it is empty. */
    protected boolean checkInput(String value) {
        if (value == null || value.isBlank()) {
            setMessage("Please fill in the required fields.");
            return false;
        }
        return true;
    }

    /** Whether the record may be stored; a subclass's save() asks it first, and tells the user why not. */
    protected boolean validate(TObject record) {
        if (record == null) {
            setMessage("There is nothing to save.");
            return false;
        }
        return true;
    }

    /** Whether a date or time field is in use, so its value belongs in the record. */
    protected boolean isShown(DateTimePicker picker) {
        return picker != null && picker.isEnabled();
    }

    /** A line across the grid that parts the fields before it from those after it. */
    protected void addSeparator(Composite parent) {
        Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalSpan = 2;
        line.setLayoutData(data);
    }

    /** Shows the server's answer to a command in the form's message line. */
    protected void check(tobject.TResult result) {
        setMessage(result.summary());
    }
}
