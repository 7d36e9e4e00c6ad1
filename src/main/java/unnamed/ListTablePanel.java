package unnamed;

import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

/** The list tab of the settings page: the values of one list setting, one a row. */
class ListTablePanel extends BasePanel {
    final SettingsPage owner;

    ListTablePanel(SettingsPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    /** Shows the values, one a row, under the key. */
    void fill(String key, List<String> values) {
        addValues(key, values);
    }
}
