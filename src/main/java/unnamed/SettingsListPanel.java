package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.OptionFormatter;

/** The list tab of a tabbed dialog: the rows the dialog assigns. */
class SettingsListPanel extends BasePanel {
    final TabPageBase owner;

    SettingsListPanel(TabPageBase owner, Composite parent, OptionFormatter spec) {
        this.owner = owner;
        super(parent, spec);
    }
}
