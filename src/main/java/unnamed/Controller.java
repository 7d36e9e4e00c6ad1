package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;
import tobject.TObject;

/** The owner of SettingsPage4: the list of settings records, and the values of the chosen one in a ToolbarPage. */
class Controller {
    SettingsPage4 panel;

    /** Shows the values of the record. */
    void createDetails(Composite parent, TObject record) {
        new ToolbarPage(this, parent, new String[] {"NAME", "VALUE"}, EnumSet.of(TableFlags.NO_DETAILS), record);
    }


    /** The main window's view of the settings records. */
    void build(Composite parent) {
        panel = new SettingsPage4(this, parent, new String[] {"TYPE", "NAME", "DESCRIPTION", "ENABLED"});
    }
}
