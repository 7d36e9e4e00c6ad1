package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;

/** A tab of the main window's tab folder, of a kind and a name; a subclass builds its content in initControl. */
public abstract class TabItemBase extends CTabItem {
    public final ViewOption type;
    public final String name;
    protected Control control;

    protected TabItemBase(CTabFolder folder, ViewOption type, String name) {
        super(folder, SWT.NONE);
        this.type = type;
        this.name = name;
        setText(name);
    }

    /** Builds the tab's content. */
    public abstract void initControl();

    /** Builds the content and shows the tab, unless building closed it. */
    public void open() {
        initControl();
        if (!isDisposed()) {
            getParent().setSelection(this);
        }
    }
}
