package unnamed;

import tobject.TResult;

/** The rows of every backup server of the session, each with its server's name: the model of DetailPanel, filled by a ResultExporter. */
class MemberOverview {
    /** The rows the last load gave. */
    TResult result = new TResult();
    /** The rows the exporter is filling. */
    final TResult output = new TResult();

    /** Loads the rows of all servers into result. */
    void loadResult() {
        output.reset();
        new ResultExporter(this).run();
        result = output.clone();
    }


    /** The main window's view of the rows of every server of the session. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        new DetailPanel(this, parent, new String[] {"SOURCE", "NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME"}, java.util.EnumSet.noneOf(shop.TableFlags.class));
    }
}
