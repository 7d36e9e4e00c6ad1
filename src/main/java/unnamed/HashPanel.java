package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;

import tobject.TResult;

/** The hash tab of a device library: its history rows. */
class HashPanel extends BasePanel {
    final OptionsPanel owner;

    HashPanel(OptionsPanel owner, Composite parent, String[] columns, EnumSet<TableFlags> flags) {
        this.owner = owner;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return owner.store.getHistory();
    }
}
