package unnamed;

/** Switches the server's query to its deduplication statistics and has the page load them. */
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
        source.execute(ActionIds.DEDUPSTATS);
        page.getDisplay().asyncExec(() -> {
            if (!page.isDisposed()) {
                page.refresh();
            }
        });
    }
}
