package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/** One of PanelPair's two lists. */
class ChoicePanel extends BasePanel {
    private final TResult rows;

    ChoicePanel(PanelPair owner, Composite parent, String[] columns, EnumSet<TableFlags> flags, TResult rows) {
        this.rows = rows;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        return rows;
    }
}
