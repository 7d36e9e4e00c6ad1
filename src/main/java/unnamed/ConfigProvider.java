package unnamed;

import app.AppBootstrap;

import org.eclipse.swt.widgets.Composite;

/** A search view: the settings of the chosen backup server. */
class ConfigProvider {
    private final int sourceId;

    ConfigProvider(int sourceId) {
        this.sourceId = sourceId;
    }

    Composite build(Composite parent) {
        return new ObjectDetailPanel(AppBootstrap.pendingJobs.searchObj("ID", String.valueOf(sourceId))).build(parent);
    }
}
