package unnamed;

import app.AppBootstrap;

import shop.func.PeriodicWorker;

/** Reads the pending jobs again at each interval while the dashboard tab is shown, and shows its totals again. */
class BackgroundLoad extends PeriodicWorker {
    private final ReportTab tab;

    BackgroundLoad(ReportTab tab, String name, int interval, int startDelay) {
        super(name, interval, startDelay);
        this.tab = tab;
    }

    @Override
    protected boolean isActive() {
        return tab.contentPanel != null && !tab.contentPanel.isDisposed();
    }

    @Override
    protected void doWork() {
        AppBootstrap.appState.prepareJobs();
        tab.contentPanel.getDisplay().asyncExec(() -> {
            if (!tab.contentPanel.isDisposed()) {
                tab.computeTotals();
                tab.buildSummaryPanels();
            }
        });
    }
}
