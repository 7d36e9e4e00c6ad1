package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** Composites, buttons, labels, tool items and tab folders. */
public class Widgets {
    /** A composite with a grid of that many columns, filling its row. */
    public static Composite createGrid(Composite parent, int columns) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(columns, false));
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return composite;
    }

    /** A push button; its caller gives it its text or image. */
    public static Button createButton(Composite parent) {
        return new Button(parent, SWT.PUSH);
    }

    public static Button createButton(Composite parent, String text) {
        Button button = createButton(parent);
        button.setText(text);
        return button;
    }

    public static Label createLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    public static ToolItem createToolItem(ToolBar toolBar, String text) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(text);
        return item;
    }

    /** A tab folder filling its parent. */
    public static TabFolder createTabFolder(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.TOP);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        return folder;
    }

    /** Disposes the children of a composite. */
    public static void clear(Composite parent) {
        for (Control child : parent.getChildren()) {
            child.dispose();
        }
    }

    /** A push button that starts a search. */
    public static Button getSearchButton(Composite parent) {
        return createButton(parent, "Search");
    }

    /** Makes the button the default one of its shell (Enter presses it). */
    public static void setDefault(Button button) {
        button.getShell().setDefaultButton(button);
    }

    /** Lets the control span that many rows of its grid. */
    public static void spanRows(Control control, int rows) {
        Object data = control.getLayoutData();
        GridData gridData = data instanceof GridData ? (GridData) data : new GridData();
        gridData.verticalSpan = rows;
        control.setLayoutData(gridData);
    }

    /** A two-column table of a record's field names and values. */
    public static Table showRecord(Composite parent, tobject.TObject record) {
        Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        for (String heading : new String[] {"Field", "Value"}) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(heading);
            column.setWidth(250);
        }
        for (java.util.Map.Entry<String, tobject.FieldValue> field : record) {
            new TableItem(table, SWT.NONE).setText(new String[] {field.getKey(), field.getValue().value});
        }
        return table;
    }


    /** The tool bar's refresh item. */
    public static ToolItem addDefaultButton(ToolBar toolBar) {
        return createToolItem(toolBar, "Refresh");
    }
}
