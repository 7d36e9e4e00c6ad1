package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import shop.Widgets;
import tobject.TObject;

/** A source's dashboard in a tab of the main window: the server's status record; nothing when the source is gone. */
class SummaryPanel {
    private final Integer sourceId;

    SummaryPanel(Integer sourceId) {
        this.sourceId = sourceId;
    }

    /** The dashboard, or null when no stored source has the id. */
    Composite createContents(Composite parent) throws ConfigException {
        TObject source = AppBootstrap.pendingJobs.searchObj("ID", String.valueOf(sourceId));
        if (source.isEmpty()) {
            return null;
        }
        Composite page = Widgets.createGrid(parent, 1);
        Widgets.showRecord(page, new DataSource(source).getConfig());
        return page;
    }
}
