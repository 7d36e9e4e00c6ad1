package unnamed;

import java.util.logging.Level;

import app.AppLogger;

import tobject.TResult;

/** Reads a server's deduplication statistics in the background and shows them on the page's table. */
public class StatsLoader extends Thread {
    private final PageContext2 context;
    private final DedupStatsPage page;
    private final DataSource source;

    public StatsLoader(PageContext2 context, DedupStatsPage page, DataSource source) {
        this.context = context;
        this.page = page;
        this.source = source;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            TResult rows = source.query(ActionIds.DEDUPSTATS);
            page.getDisplay().asyncExec(() -> {
                if (!page.isDisposed()) {
                    page.applyItem(rows);
                }
            });
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, context.dataSource.getName() + ": " + e.getMessage());
        }
    }
}
