package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Ui;

import tobject.TResult;

/** The shortcut tab of a server's page: the other servers it knows. */
class ShortcutPanel extends shop.BasePanel {
    final PageContext2 owner;

    ShortcutPanel(PageContext2 owner, Composite parent, String[] columns) {
        this.owner = owner;
        super(parent, columns);
    }

    @Override
    protected TResult loadResult() {
        try {
            return owner.dataSource.query(ActionIds.SERVERS);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
