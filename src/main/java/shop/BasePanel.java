package shop;

import app.AppLogger;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/**
 * A page of the program: a toolbar, a filter bar, a table of TResult rows and a detail area for the selected row.
 * Subclasses fill it through the hooks; the base calls each hook where its role says.
 */
public abstract class BasePanel extends Composite {
    public static int defaultWidth = 150;

    protected final Font boldFont;
    protected final Font highlightFont;

    private final String[] columns;
    private final EnumSet<TableFlags> flags;
    private final LinkedHashMap<String, Widget> controls = new LinkedHashMap<>();
    private final String title;
    private final TResult value;
    private TResult result = new TResult();
    private ToolBar toolBar;
    private Composite buttonBar;
    private Text filter;
    private Table table;
    private Composite details;
    private boolean ready;

    protected BasePanel(Composite parent, String[] columns) {
        this(parent, columns, EnumSet.noneOf(TableFlags.class));
    }

    protected BasePanel(Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this(parent, columns, flags, "", new TResult());
    }

    /** A panel with a title whose rows, unless loadResult says otherwise, are the spec's value. */
    protected BasePanel(Composite parent, OptionFormatter spec) {
        this(parent, spec.columns, spec.flags, spec.title, spec.value == null ? new TResult() : spec.value);
    }

    private BasePanel(Composite parent, String[] columns, EnumSet<TableFlags> flags, String title, TResult value) {
        super(parent, SWT.NONE);
        this.columns = columns;
        this.flags = flags;
        this.title = title;
        this.value = value;
        setLayout(Layouts.gridLayout(1, 0, 0));
        setLayoutData(new GridData(GridData.FILL_BOTH));
        FontData font = getFont().getFontData()[0];
        boldFont = new Font(getDisplay(), font.getName(), font.getHeight(), SWT.BOLD);
        highlightFont = new Font(getDisplay(), font.getName(), font.getHeight(), SWT.BOLD | SWT.ITALIC);
        addListener(SWT.Dispose, (Listener & Serializable) event -> onDispose());
        init();
        refresh();
        ready = true;
    }

    // ---------- hooks ----------

    /** Loads the rows the table shows. */
    protected TResult loadResult() {
        return value;
    }

    /** The text of a cell. */
    public String formatValue(TObject row, String column) {
        return row.get(column);
    }

    /** The foreground colour of a cell, or null. */
    protected Color getColor(TObject row, String column) {
        return null;
    }

    /** The background colour of a cell, or null. */
    protected Color getBackground(TObject row, String column) {
        return null;
    }

    /** The font of a cell, or null. */
    protected Font getFont(TObject row, String column) {
        return null;
    }

    /** Whether the table shows the row. */
    protected boolean isValid(TObject row) {
        return true;
    }

    /** Fills the detail area for the selected row. */
    protected void fillDetails(Composite parent, TObject row) {
    }

    /** The template of a new row. */
    protected TObject getItem() {
        return new TObject();
    }

    /** Edits the row (double click, toolbar "edit"). */
    public void onSelect(TObject row) {
    }

    /** Deletes the row (toolbar "delete"). */
    public void onDelete(TObject row) {
    }

    /** Builds the controls, once. */
    protected void init() {
        initLayout();
    }

    /** Runs the panel's action (toolbar "open"). */
    protected void openDialog() {
    }

    /** The toolbar's "refresh". */
    protected void onRefresh() {
        refresh();
    }

    /** Prepares the data source before the rows are loaded. */
    protected void invalidate() {
    }

    /** Runs after the rows are loaded. */
    protected void onLoad() {
    }

    /** Updates the summary fields from the rows now shown. */
    protected void updateSummary() {
    }

    /** Adds widgets to the rows after the table is filled. */
    protected void createTableEditor() {
    }

    /** The toolbar's "add": edits a new row made from the template. */
    protected void create() {
        onSelect(getItem());
    }

    /** Clears the filters (the filter bar's reset). */
    public void reset() {
    }

    public void onDispose() {
    }

    /** Runs when the panel is shown again. */
    protected void onShow() {
    }

    // ---------- scaffold ----------

    /** The default scaffold: toolbar, filter bar, table and detail area, as the flags allow. */
    protected void initLayout() {
        if (!title.isEmpty()) {
            Label heading = new Label(this, SWT.NONE);
            heading.setText(title);
            heading.setFont(boldFont);
        }
        if (!flags.contains(TableFlags.NO_TOOLBAR)) {
            createToolbar();
            addDefaultToolItems();
        }
        buildFilter();
        table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(!flags.contains(TableFlags.NO_HEADER));
        table.setLinesVisible(true);
        table.setData(RWT.MARKUP_ENABLED, flags.contains(TableFlags.T_MARKUP_ENABLED));
        for (String column : columns) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(FieldValue.display(column));
            tableColumn.setWidth(defaultWidth);
        }
        table.addListener(SWT.Selection, (Listener & Serializable) event -> showDetails(getSelected()));
        table.addListener(SWT.DefaultSelection, (Listener & Serializable) event -> forSelected(this::onSelect));
        if (!flags.contains(TableFlags.NO_DETAILS)) {
            details = new Composite(this, SWT.NONE);
            details.setLayout(Layouts.gridLayout(1, 0, 0));
            details.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
    }

    protected void createToolbar() {
        toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        buttonBar = new Composite(this, SWT.NONE);
        buttonBar.setLayout(new GridLayout(0, false));
    }

    /** The default tool items, each under its key for getControl. */
    protected void addDefaultToolItems() {
        if (!flags.contains(TableFlags.T_NOREFRESHICON)) {
            addDefaultItem("refresh", "Refresh").addListener(SWT.Selection, (Listener & Serializable) event -> onRefresh());
        }
        addDefaultItem("add", "Add").addListener(SWT.Selection, (Listener & Serializable) event -> create());
        addDefaultItem("edit", "Edit").addListener(SWT.Selection, (Listener & Serializable) event -> forSelected(this::onSelect));
        addDefaultItem("delete", "Delete").addListener(SWT.Selection, (Listener & Serializable) event -> forSelected(this::onDelete));
        addDefaultItem("open", "Open").addListener(SWT.Selection, (Listener & Serializable) event -> openDialog());
    }

    private void forSelected(Consumer<TObject> action) {
        TObject row = getSelected();
        if (row != null) {
            action.accept(row);
        }
    }

    private ToolItem addDefaultItem(String key, String text) {
        ToolItem item = addToolItem(text);
        controls.put(key, item);
        return item;
    }

    public ToolItem addToolItem(String text) {
        return addToolItem(text, null);
    }

    public ToolItem addToolItem(String text, Image image) {
        if (toolBar == null) {
            createToolbar();
        }
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(text);
        item.setImage(image);
        controls.put(text, item);
        return item;
    }

    public void addSeparator() {
        if (toolBar == null) {
            createToolbar();
        }
        new ToolItem(toolBar, SWT.SEPARATOR);
    }

    public Button addButton(String text) {
        return addButton(text, null);
    }

    public Button addButton(String text, Image image) {
        if (buttonBar == null) {
            createToolbar();
        }
        Button button = new Button(buttonBar, SWT.PUSH);
        button.setText(text);
        button.setImage(image);
        ((GridLayout) buttonBar.getLayout()).numColumns++;
        controls.put(text, button);
        return button;
    }

    /** A tool item or button by its key or text, or null. */
    public Widget getControl(String key) {
        return controls.get(key);
    }

    /** The filter bar: a text that the row filter can match with matchesSearch, and a reset. */
    protected void buildFilter() {
        Composite bar = new Composite(this, SWT.NONE);
        bar.setLayout(Layouts.gridLayout(2, 0, 0));
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        filter = new Text(bar, SWT.BORDER | SWT.SEARCH);
        filter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        filter.addListener(SWT.Modify, (Listener & Serializable) event -> refresh(false));
        Button clear = new Button(bar, SWT.PUSH);
        clear.setText("Reset");
        clear.addListener(SWT.Selection, (Listener & Serializable) event -> {
            filter.setText("");
            reset();
            refresh(false);
        });
    }

    public String filterText() {
        return filter == null ? "" : filter.getText().trim();
    }

    /** The detail area, emptied, with a grid of one column. */
    protected Composite createDetailArea() {
        return createDetailArea(detailColumns);
    }

    protected Composite createDetailArea(int columnCount) {
        if (details == null) {
            details = new Composite(this, SWT.NONE);
            details.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        details.setLayout(Layouts.gridLayout(columnCount, 0, 0));
        return details;
    }

    private void showDetails(TObject row) {
        if (details == null || row == null) {
            return;
        }
        Widgets.clear(details);
        fillDetails(details, row);
        details.layout(true, true);
        layout(true, true);
    }

    // ---------- rows ----------

    public Table getTable() {
        return table;
    }

    /** The rows now loaded. */
    public TResult getResult() {
        return result;
    }

    /** The selected row, or null. */
    public TObject getSelected() {
        if (table == null || table.getSelectionCount() == 0) {
            return null;
        }
        return (TObject) table.getSelection()[0].getData();
    }

    /** The selected rows. */
    public TResult getCheckedItems() {
        TResult rows = new TResult();
        if (table != null) {
            for (TableItem item : table.getSelection()) {
                rows.add((TObject) item.getData());
            }
        }
        return rows;
    }

    public TableColumn getColumn(int index) {
        return table.getColumn(index);
    }

    /** Loads the rows again and shows them. */
    public void refresh() {
        refresh(true);
    }

    /** Shows the rows, loading them first when asked. */
    public void refresh(boolean reload) {
        if (reload) {
            invalidate();
            result = loadResult();
            onLoad();
        }
        fill();
    }

    private void fill() {
        if (table == null || table.isDisposed()) {
            return;
        }
        table.removeAll();
        for (TObject row : result) {
            if (!isValid(row)) {
                continue;
            }
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(row);
            for (int i = 0; i < columns.length; i++) {
                item.setText(i, String.valueOf(formatValue(row, columns[i])));
                item.setForeground(i, getColor(row, columns[i]));
                item.setBackground(i, getBackground(row, columns[i]));
                item.setFont(i, getFont(row, columns[i]));
            }
        }
        createTableEditor();
        updateSummary();
    }

    /** Adds one row a value for each of the values. */
    public void addValues(String key, List<String> values) {
        values.forEach(value -> result.add(new TObject().put(key, value)));
        refresh(false);
    }

    /** Selects the row whose column holds the value. */
    public void select(String key, String value) {
        for (TableItem item : table.getItems()) {
            if (((TObject) item.getData()).get(key).equalsIgnoreCase(value)) {
                table.setSelection(item);
                showDetails((TObject) item.getData());
                return;
            }
        }
    }

    /** Whether the row matches the filter text in any of the columns. */
    protected boolean matchesSearch(TObject row, String... keys) {
        String text = filterText().toLowerCase();
        if (text.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (formatValue(row, key).toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the row has a value in each of the columns. */
    protected boolean hasValues(TObject row, String[] keys) {
        for (String key : keys) {
            if (row.isEmptyValue(key)) {
                return false;
            }
        }
        return true;
    }

    /** Puts a button into a cell of a row. */
    protected void addCellEditor(int column, Button button, TableItem item, String text) {
        button.setText(text);
        button.pack();
        TableEditor editor = new TableEditor(table);
        editor.minimumWidth = button.getSize().x;
        editor.grabHorizontal = true;
        editor.setEditor(button, item, column);
        item.addListener(SWT.Dispose, (Listener & Serializable) event -> button.dispose());
    }

    // ---------- state ----------

    protected String formatBool(boolean value) {
        return value ? "Yes" : "No";
    }

    protected Color boolColor(boolean value) {
        return value ? ColorPalette.DARKGREEN.toColor() : ColorPalette.RED.toColor();
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows or hides the panel; shown again, it reloads its rows. */
    public void setActive(boolean active) {
        setVisible(active);
        ((GridData) getLayoutData()).exclude = !active;
        if (active) {
            refresh();
            onShow();
        }
        getParent().layout(true, true);
    }

    /** Reloads the rows every interval while the panel lives. */
    protected void setAutoRefresh(String name, int intervalMillis) {
        Runnable[] tick = new Runnable[1];
        tick[0] = () -> {
            if (!isDisposed()) {
                refresh();
                getDisplay().timerExec(intervalMillis, tick[0]);
            }
        };
        getDisplay().timerExec(intervalMillis, tick[0]);
    }

    /** The guard that the code only tests against null. */
    public static Counter[] getCounters() {
        return AppLogger.counters();
    }

    // ---------- issue 11 ----------

    private int detailColumns = 1;

    /** The number of columns of the detail area's grid. */
    protected void setLayoutFlags(int columns) {
        detailColumns = columns;
        if (details != null) {
            details.setLayout(Layouts.gridLayout(columns, 0, 0));
        }
    }

    /** Gives administrators the toolbar: the default row actions and "Run", which runs confirmAction. */
    protected void enableAdminMode() {
        if (toolBar == null) {
            createToolbar();
        }
        addDefaultToolItems();
        addDefaultItem("run", "Run").addListener(SWT.Selection, (Listener & Serializable) event -> confirmAction());
    }

    /** Runs the panel's action on all its rows after the user confirms it (the admin toolbar's "Run"). */
    public void confirmAction() {
    }

    /** A percentage with one decimal, marked with "!" from the limit on. */
    protected String formatValue(Double percent, double limit) {
        String text = String.format(java.util.Locale.US, "%.1f %%", percent);
        return percent >= limit ? text + " !" : text;
    }
}
