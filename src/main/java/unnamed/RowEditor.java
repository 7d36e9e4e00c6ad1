package unnamed;

import org.eclipse.swt.custom.CTabFolder;

import tobject.TObject;

/** The tab of a device library row: its OptionsPanel, closed again when the panel is not available. */
public class RowEditor extends TabItemBase {
    private final CommandRunner store;

    public RowEditor(CTabFolder folder, TObject row) {
        this(folder, new CommandRunner(row));
    }

    private RowEditor(CTabFolder folder, CommandRunner store) {
        super(folder, ViewOption.LIBRARY, store.getName());
        this.store = store;
        setShowClose(true);
    }

    @Override
    public void initControl() {
        control = new OptionsPanel(store).createTabs(getParent());
        if (control == null) {
            dispose();
            return;
        }
        setControl(control);
    }
}
