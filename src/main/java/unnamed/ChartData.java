package unnamed;

import java.util.Map;

import tobject.TResult;

/** The data the column and horizontal chart dialogs draw: the records, the results a query text is matched against, and names by key. */
class ChartData {
    final TResult records;
    final TResult results;
    final Map<String, String> byKey;

    ChartData(TResult records, TResult results, Map<String, String> byKey) {
        this.records = records;
        this.results = results;
        this.byKey = byKey;
    }
}
