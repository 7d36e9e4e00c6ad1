package app;

import java.sql.Timestamp;

import tobject.TResult;

/** The sales figures of a source: its named items by kind and their samples over time, read from the application database. */
public class Permissions {
    /** The kind of the samples that are measured values rather than totals. */
    private static final int VALUES = 0;

    /** The source's items of a kind. */
    public TResult listNames(final int sourceId, final int kind) {
        return AppBootstrap.appState.select("SELECT * FROM ITEMS WHERE SOURCE_ID = ? AND KIND = ? ORDER BY NAME", sourceId, kind);
    }

    /** The names of the source's measured values. */
    public TResult listTypes(final int sourceId) {
        return AppBootstrap.appState.select("SELECT DISTINCT ITEM FROM SAMPLES WHERE SOURCE_ID = ? AND KIND = ? ORDER BY ITEM", sourceId, VALUES);
    }

    /** The samples of a kind between two times (epoch milliseconds). */
    public TResult getTotals(final int sourceId, final int kind, final long from, final long to) {
        return AppBootstrap.appState.select("SELECT * FROM SAMPLES WHERE SOURCE_ID = ? AND KIND = ? AND TIME BETWEEN ? AND ? ORDER BY TIME",
                sourceId, kind, new Timestamp(from), new Timestamp(to));
    }

    /** The samples of one item of a kind between two times (epoch milliseconds). */
    public TResult getTotalsFor(final int sourceId, final int kind, final String item, final long from, final long to) {
        return AppBootstrap.appState.select(
                "SELECT * FROM SAMPLES WHERE SOURCE_ID = ? AND KIND = ? AND ITEM = ? AND TIME BETWEEN ? AND ? ORDER BY TIME", sourceId, kind,
                item, new Timestamp(from), new Timestamp(to));
    }

    /** The measured values between two times (epoch milliseconds). */
    public TResult getValues(final int sourceId, final long from, final long to) {
        return getTotals(sourceId, VALUES, from, to);
    }

    /** The values of one measure between two times (epoch milliseconds). */
    public TResult getValuesFor(final int sourceId, final String item, final long from, final long to) {
        return getTotalsFor(sourceId, VALUES, item, from, to);
    }

    /** The permission records of the servers named in the text (joined by commas); all of them for an empty text (a system administrator). */
    public TResult forText(final String sourceNames) {
        return AppBootstrap.appState.select(
                "SELECT * FROM PERMISSIONS WHERE CAST(? AS VARCHAR(4000)) = '' OR LOCATE(',' || SOURCE || ',', ',' || CAST(? AS VARCHAR(4000)) || ',') > 0 ORDER BY CREATED DESC",
                sourceNames, sourceNames);
    }

    /** The permission records of one server. */
    public TResult forId(final String sourceName) {
        return AppBootstrap.appState.select("SELECT * FROM PERMISSIONS WHERE SOURCE = ? ORDER BY CREATED DESC", sourceName);
    }
}
