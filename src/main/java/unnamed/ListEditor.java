package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

/** The list tab of the page settings: values the user adds, edits and deletes, kept in the page's record (comma separated). */
class ListEditor extends BasePanel {
    private final PageSettingsTab owner;
    private final String column;
    private final TResult rows;

    ListEditor(PageSettingsTab owner, Composite parent, String[] columns) {
        TResult initial = new TResult();
        for (String value : owner.settings.getList(columns[0])) {
            initial.add(new TObject().put(columns[0], value));
        }
        this.owner = owner;
        this.column = columns[0];
        this.rows = initial;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return rows;
    }

    @Override
    protected TObject getItem() {
        return new TObject().put(column, "");
    }

    /** Asks for the row's value; a new row is added once it has one. */
    @Override
    public void onSelect(TObject row) {
        InputPanel input = new InputPanel(row.get(column));
        if (!input.open() || input.trimmedValue().isEmpty()) {
            return;
        }
        row.put(column, input.trimmedValue());
        if (!contains(row)) {
            rows.add(row);
        }
        store();
    }

    @Override
    public void onDelete(TObject row) {
        rows.removeWhere(candidate -> candidate == row);
        store();
    }

    private boolean contains(TObject row) {
        for (TObject candidate : rows) {
            if (candidate == row) {
                return true;
            }
        }
        return false;
    }

    private void store() {
        owner.settings.put(column, String.join(",", rows.getValues(column)));
        refresh(true);
    }
}
