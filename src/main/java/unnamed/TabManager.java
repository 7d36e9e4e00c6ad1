package unnamed;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/** The main window's tab folder and the lookup of its tabs. */
public class TabManager {
    public final CTabFolder folder;

    public TabManager(CTabFolder folder) {
        this.folder = folder;
    }

    /** The open tab of this kind and name, or null. */
    public TabItemBase findTab(ViewOption type, String name) {
        for (CTabItem item : folder.getItems()) {
            if (item instanceof TabItemBase tab && tab.type == type && tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
