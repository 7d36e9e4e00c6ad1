package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/** The display tab of a server's page: its policy domains. */
class DisplayPanel extends shop.BasePanel {
    final PageContext2 owner;

    DisplayPanel(PageContext2 owner, Composite parent, String[] columns) {
        this.owner = owner;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return owner.settings;
    }
}
