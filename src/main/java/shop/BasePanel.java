package shop;

import app.AppLogger;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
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
    /** The row of option widgets above the panel's table. */
    protected final Form form;
    /** The heading fields, once beginHeader made them. */
    protected Header header;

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
        form = new Form(this);
        toolbar = new Toolbar(this);
        init();
        if (table == null) {
            // an init override that builds no scaffold of its own still gets the table
            initLayout();
        }
        refresh();
        applyDefaults();
        refreshFields();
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
            if (toolBar == null) {
                createToolbar();
            }
            if (!fixedHidden) {
                addDefaultToolItems();
            }
        }
        buildFilter();
        buildList();
    }

    protected void createToolbar() {
        if (toolBar != null) {
            return;
        }
        toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        buttonBar = new Composite(this, SWT.NONE);
        buttonBar.setLayout(new GridLayout(0, false));
    }

    /** The default tool items, each under its key for getControl. */
    protected void addDefaultToolItems() {
        if (controls.containsKey("open")) {
            return;
        }
        if (!flags.contains(TableFlags.T_NOREFRESHICON)) {
            addDefaultItem("refresh", "Refresh").addListener(SWT.Selection, (Listener & Serializable) event -> onRefresh());
        }
        addDefaultItem("add", "Add").addListener(SWT.Selection, (Listener & Serializable) event -> create());
        addDefaultItem("edit", "Edit").addListener(SWT.Selection, (Listener & Serializable) event -> forSelected(this::onSelect));
        addDefaultItem("delete", "Delete").addListener(SWT.Selection, (Listener & Serializable) event -> forSelected(this::onDelete));
        addDefaultItem("open", "Open").addListener(SWT.Selection, (Listener & Serializable) event -> openDialog());
        addDefaultItem("save", "Save").addListener(SWT.Selection, (Listener & Serializable) event -> onSave());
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
        if (toolBar == null) {
            createToolbar();
            addDefaultToolItems();
        }
        return controls.get(key);
    }

    /** The filter bar: a text that the row filter can match with matchesSearch, and a reset. */
    protected void buildFilter() {
        if (filter != null) {
            return;
        }
        Composite bar = new Composite(this, SWT.NONE);
        bar.setLayout(Layouts.gridLayout(2, 0, 0));
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        filter = new Text(bar, SWT.BORDER | SWT.SEARCH);
        filter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        filter.addListener(SWT.Modify, (Listener & Serializable) event -> refresh(false));
        filter.addListener(SWT.Traverse, (Listener & Serializable) event -> {
            if (event.detail == SWT.TRAVERSE_ESCAPE) {
                onCancel();
            }
        });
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

    /** The detail area, with a grid of the columns setLayoutFlags gives (one unless set). */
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

    /** The table; the scaffold is built first if no init has built it yet. */
    public Table getTable() {
        if (table == null) {
            initLayout();
        }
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

    /** The checked rows. */
    public TResult getCheckedItems() {
        TResult rows = new TResult();
        for (TObject row : result) {
            if (checked.contains(row.getUuid())) {
                rows.add(row);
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
            clearSelection();
            invalidate();
            TResult rows = loadResult();
            result = rows == null ? new TResult() : rows;
            filterCriteria = null;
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
            if (!isValid(row) || !matchesProperties(row) || !matchesCriteria(row)) {
                continue;
            }
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(row);
            item.setChecked(checked.contains(row.getUuid()));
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
        if (keys.length == 0) {
            // no columns named: any of the row's values
            boolean[] found = {false};
            row.forEach(entry -> found[0] |= entry.getValue().value.toLowerCase().contains(text));
            return found[0];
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

    /** The table of rows and, unless the flags say otherwise, the detail area below it. */
    protected void buildList() {
        table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.CHECK);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        applyMode();
        table.setHeaderVisible(!flags.contains(TableFlags.NO_HEADER));
        table.setLinesVisible(true);
        table.setData(RWT.MARKUP_ENABLED, flags.contains(TableFlags.T_MARKUP_ENABLED));
        for (String column : columns) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(FieldValue.display(column));
            tableColumn.setWidth(defaultWidth);
        }
        table.addListener(SWT.Selection, (Listener & Serializable) event -> {
            if (event.detail == SWT.CHECK) {
                TableItem item = (TableItem) event.item;
                setChecked(((TObject) item.getData()).getUuid(), item.getChecked());
            } else {
                showDetails(getSelected());
            }
        });
        table.addListener(SWT.DefaultSelection, (Listener & Serializable) event -> {
            onDefaultAction();
            forSelected(this::onSelect);
        });
        if (!flags.contains(TableFlags.NO_DETAILS)) {
            details = new Composite(this, SWT.NONE);
            details.setLayout(Layouts.gridLayout(1, 0, 0));
            details.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
    }

    /** Starts the heading: a row of fields above the table, in header.composite. */
    protected void beginHeader() {
        header = new Header(this);
    }

    // ---------- areas, results of jobs, defaults ----------

    /** The panel's named areas: filters, options and summary fields, above the table. */
    public static class Areas {
        public final Composite filterBar;
        public final Composite options;
        public final Composite infoBar;
        public final Composite content;

        Areas(Composite panel) {
            filterBar = bar(panel);
            options = bar(panel);
            infoBar = bar(panel);
            content = bar(panel);
        }

        private static Composite bar(Composite panel) {
            Composite bar = new Composite(panel, SWT.NONE);
            RowLayout layout = new RowLayout(SWT.HORIZONTAL);
            layout.center = true;
            layout.marginTop = 0;
            layout.marginBottom = 0;
            bar.setLayout(layout);
            bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            return bar;
        }
    }

    protected final Areas shellHolder = new Areas(this);

    /** Sets the panel's defaults, such as the row to select, once its rows are first shown. */
    public void applyDefaults() {
    }

    private final Set<String> checked = new HashSet<>();
    private int visibleRows;

    /** Takes a row made outside the panel (a form's result). */
    protected void onAdd(TObject row) {
    }

    /** Marks the row with this id as checked. */
    public void markChecked(String uuid) {
        setChecked(uuid, true);
    }

    private void setChecked(String uuid, boolean value) {
        if (value) {
            checked.add(uuid);
        } else {
            checked.remove(uuid);
        }
    }

    private int detailColumns = 1;

    /** The number of columns of the detail area's grid. */
    protected void setLayoutFlags(int columns) {
        detailColumns = columns;
        if (details != null) {
            details.setLayout(Layouts.gridLayout(columns, 0, 0));
        }
    }

    /** Applies a dialog's or job's result: where there is one, the rows are loaded again. */
    public void applyItem(TResult result) {
        if (result != null) {
            refresh();
        }
    }

    /** Saves the panel's changes (toolbar "save"). */
    public void onSave() {
    }

    /** A value as a percentage of the whole. */
    protected String formatNumber(Double value, double whole) {
        return String.format("%.1f %%", value * 100 / whole);
    }

    private final TObject properties = new TObject();

    /** Shows only the rows whose column holds the value; an empty value shows all again. */
    protected void setProperty(String column, Object value) {
        properties.put(column, value == null ? "" : String.valueOf(value));
        refresh(false);
    }

    private boolean matchesProperties(TObject row) {
        for (Map.Entry<String, FieldValue> entry : properties) {
            if (!entry.getValue().value.isEmpty() && !row.get(entry.getKey()).equalsIgnoreCase(entry.getValue().value)) {
                return false;
            }
        }
        return true;
    }

    /** Escape in the filter text. */
    protected void onCancel() {
    }

    private boolean fixedHidden;

    /** Leaves out the default tool items (refresh, add, edit, delete, open). */
    protected void hideFixedFields() {
        fixedHidden = true;
    }

    /** Puts a text into the filter bar, which filters the rows as typing does. */
    public void setFilterText(String text) {
        if (filter != null) {
            filter.setText(text);
        }
    }

    /** The number of rows the table shows without scrolling. */
    public void setMode(int rows) {
        visibleRows = rows;
        applyMode();
    }

    private void applyMode() {
        if (table != null && visibleRows > 0) {
            ((GridData) table.getLayoutData()).heightHint = visibleRows * table.getItemHeight();
            layout(true, true);
        }
    }

    /** After a change of the data, loads the rows again. */
    public void setChanged(boolean changed) {
        if (changed) {
            refresh();
        }
    }

    /** In edit mode the table is locked and the detail area shows a new row made from the template. */
    protected void setEditMode(boolean editing) {
        table.setEnabled(!editing);
        if (editing) {
            Composite area = createDetailArea();
            Widgets.clear(area);
            fillDetails(area, getItem());
            layout(true, true);
        }
    }

    /** The panel's rows of widgets above its table: options and filters. */
    public static class Form {
        public final Composite container;
        public final Composite optionsArea;
        public final Composite filterArea;

        Form(Composite parent) {
            container = new Composite(parent, SWT.NONE);
            container.setLayout(Layouts.gridLayout(1, 0, 0));
            container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            optionsArea = row(container);
            filterArea = row(container);
        }

        private static Composite row(Composite parent) {
            Composite row = new Composite(parent, SWT.NONE);
            row.setLayout(new RowLayout(SWT.HORIZONTAL));
            row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            return row;
        }
    }

    /** The panel's row of tool widgets above its table. */
    protected Toolbar toolbar;

    /** A row of tool widgets. */
    public static class Toolbar {
        public final Composite composite;

        Toolbar(Composite parent) {
            composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new RowLayout(SWT.HORIZONTAL));
            composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
    }

    /** The heading's row of fields. */
    public static class Header {
        public final Composite composite;

        Header(Composite parent) {
            composite = new Composite(parent, SWT.NONE);
            composite.setLayout(Layouts.gridLayout(2, 0, 0));
            composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
    }

    /** Closes the toolbar after the items a subclass added: lays it out again. */
    protected void endToolBar() {
        if (toolBar != null) {
            toolBar.pack();
        }
        layout(true, true);
    }

    /** Shows the rows again after a delay, loading them first when asked. */
    public void refresh(boolean reload, int delaySeconds) {
        getDisplay().timerExec(delaySeconds * 1000, () -> {
            if (!isDisposed()) {
                refresh(reload);
            }
        });
    }

    /** Puts a button of a minimum width into a row's cell of the named column. */
    protected void addCellEditor(int minWidth, Button button, TableItem item, String column) {
        TableEditor editor = new TableEditor(table);
        editor.minimumWidth = minWidth;
        editor.grabHorizontal = true;
        editor.setEditor(button, item, Math.max(0, java.util.Arrays.asList(columns).indexOf(column)));
        item.addListener(SWT.Dispose, (Listener & Serializable) event -> button.dispose());
    }

    /** Clears what depends on the selected row; runs when the rows are loaded again. */
    public void clearSelection() {
    }

    /** Runs on a double click or Enter in the table, before the row is edited. */
    public void onDefaultAction() {
    }

    /** Creates the page's header row and filter bar above the table; ShellHolder.header and ShellHolder.filterBar point at them. */
    protected void createHeader() {
        ShellHolder.header = new Composite(this, SWT.NONE);
        ShellHolder.header.setLayout(new GridLayout(8, false));
        ShellHolder.header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ShellHolder.filterBar = new Composite(this, SWT.NONE);
        ShellHolder.filterBar.setLayout(new GridLayout(4, false));
        ShellHolder.filterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /** The settings stored for this kind of panel (a section of the application settings named after it). */
    public TObject getSettings() {
        return app.AppBootstrap.appState.loadSettings(getClass().getSimpleName());
    }

    /** Runs once the panel is built and filled: brings fields that depend on the server up to date. */
    public void refreshFields() {
    }

    /** Opens the main window's filter bar for this panel's filters. */
    protected void beginFilters() {
        Widgets.clear(ShellHolder.filterBar);
    }

    /** Lays out the main window's filter bar after the panel's filters were added. */
    protected void endFilters() {
        ShellHolder.filterBar.layout(true, true);
        ShellHolder.filterBar.getParent().layout(true, true);
    }

    /** Shows or hides the panel's tool bar and buttons. */
    public void setActionsVisible(boolean visible) {
        for (Control bar : new Control[] {toolBar, buttonBar}) {
            if (bar != null) {
                bar.setVisible(visible);
                if (bar.getLayoutData() instanceof GridData data) {
                    data.exclude = !visible;
                }
            }
        }
        layout(true, true);
    }

    /** The user's stored preferences for this kind of panel. */
    public TObject getPreferences() {
        return app.AppBootstrap.appState.loadSettings("preferences." + getClass().getSimpleName());
    }

    private TObject filterCriteria;

    /** Shows only the rows that hold every value of the filter record; nothing changes without one. */
    public void applyFilter(TObject criteria) {
        if (criteria == null) {
            return;
        }
        filterCriteria = criteria;
        fill();
    }

    private boolean matchesCriteria(TObject row) {
        if (filterCriteria == null) {
            return true;
        }
        for (Map.Entry<String, FieldValue> entry : filterCriteria) {
            String wanted = filterCriteria.get(entry.getKey());
            if (!wanted.isEmpty() && !row.get(entry.getKey()).equalsIgnoreCase(wanted)) {
                return false;
            }
        }
        return true;
    }

    /** A text as a markup cell shows it: &, < and > escaped. */
    protected String formatText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Puts the value into the selected row and shows the rows again. */
    protected void putValue(String key, String value) {
        TObject row = getSelected();
        if (row != null) {
            row.put(key, value);
            refresh(false);
        }
    }

    /** A value followed by its unit; empty without a value. */
    protected String formatPair(String value, String unit) {
        return value.isEmpty() ? "" : (value + " " + unit).trim();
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

    /** Loads the rows again and selects the row whose column holds the value. */
    public void update(String key, String value) {
        refresh();
        select(key, value);
    }
}
