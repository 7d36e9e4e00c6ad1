package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/** The advanced tab of a server's page: the nodes' memberships in node groups. */
class AdvancedPanel extends shop.BasePanel {
    final PageContext2 owner;

    AdvancedPanel(PageContext2 owner, Composite parent, String[] columns) {
        this.owner = owner;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        return owner.rootResult;
    }
}
