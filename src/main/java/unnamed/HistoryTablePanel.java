package unnamed;

import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

/** The history tab of the settings page: the history columns, one a row; its selection follows the column tab's. */
class HistoryTablePanel extends BasePanel {
    final SettingsPage owner;

    HistoryTablePanel(SettingsPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    /** Shows the values, one a row, under the key. */
    void fill(String key, List<String> values) {
        addValues(key, values);
    }
}
