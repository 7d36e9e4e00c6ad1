package unnamed;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;

import app.AppLogger;
import shop.Widgets;

/** Reads a source's dashboard again and rebuilds it: first after the delay, then every period, while it is shown. */
class RefreshThread {
    private final StatsTab tab;
    private final String name;
    private final int delay;
    private final int period;

    RefreshThread(StatsTab tab, String name, int delay, int period) {
        this.tab = tab;
        this.name = name;
        this.delay = delay;
        this.period = period;
    }

    /** Starts the refreshes on the tab's display. */
    void start() {
        Display display = tab.root.getDisplay();
        Runnable[] tick = new Runnable[1];
        tick[0] = () -> {
            if (tab.root.isDisposed()) {
                return;
            }
            try {
                tab.loadData();
                Widgets.clear(tab.root);
                tab.buildSummaryPanels(tab.root);
                tab.root.getParent().layout(true, true);
            } catch (ConfigException e) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, name + ": " + e.getMessage());
            }
            display.timerExec(period, tick[0]);
        };
        display.timerExec(delay, tick[0]);
    }
}
