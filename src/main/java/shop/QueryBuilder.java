package shop;

import java.util.ArrayList;
import java.util.Collection;

import tobject.TResult;

/** What a Filter offers: its items and its label. */
public class QueryBuilder {
    final ArrayList<String> items;
    String label = "";

    public QueryBuilder(Collection<String> items) {
        this.items = new ArrayList<>(items);
    }

    public QueryBuilder label(String label) {
        this.label = label;
        return this;
    }

    // ---------- added for issue 10 ----------

    private TResult source = new TResult();

    /** Items taken from a column of the rows, see select. */
    public QueryBuilder(TResult source) {
        this.items = new ArrayList<>();
        this.source = source;
    }

    /** The items are the distinct values of this column of the source rows. */
    public QueryBuilder select(String column) {
        for (String value : source.getValues(column)) {
            if (!items.contains(value)) {
                items.add(value);
            }
        }
        return this;
    }
}
