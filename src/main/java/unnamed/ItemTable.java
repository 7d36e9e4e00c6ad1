package unnamed;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.OptionFormatter;

import tobject.TResult;

/** The servers of a tabbed dialog's group tab, by name; the rows marked are the dialog's choice. */
class ItemTable extends BasePanel {
    final TabPageBase owner;

    ItemTable(TabPageBase owner, Composite parent, TResult rows, String title, int height) {
        this.owner = owner;
        super(parent, OptionFormatter.create(title, new String[] { "NAME" }).withValue(rows));
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = height * getTable().getItemHeight();
        setLayoutData(data);
    }
}
