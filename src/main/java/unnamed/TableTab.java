package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.OptionFormatter;

/** The list tab of ResultsTabPanel: the rows its spec gives (those kept in the session for the object). */
class TableTab extends shop.BasePanel {
    private final ResultsTabPanel owner;

    TableTab(ResultsTabPanel owner, Composite parent, OptionFormatter spec) {
        this.owner = owner;
        super(parent, spec);
    }
}
