package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** The scripts page of a server: the scripts in a ScriptDetailPage, the selected script's lines in a text. */
class ScriptContext {
    final DataSource service;
    Text text;

    ScriptContext(DataSource service) {
        this.service = service;
    }

    /** Creates the page's panel. */
    void build(Composite parent) {
        new ScriptDetailPage(this, parent, new String[] {"NAME", "DESCRIPTION", "CHG_TIME", "CHG_ADMIN"});
    }
}
