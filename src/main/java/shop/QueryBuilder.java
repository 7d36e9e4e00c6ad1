package shop;

import java.util.ArrayList;
import java.util.Collection;

import tobject.TObject;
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

    // ---------- issue 9 ----------

    /** The values the items stand for, where the rows give them (see TResult.add(value, display)). */
    final ArrayList<String> values = new ArrayList<>();
    String value = "";
    int width;

    /** The items are the rows' display texts, each standing for its value. */
    public QueryBuilder(TResult source) {
        this.items = new ArrayList<>();
        this.source = source;
        for (TObject row : source) {
            if (row.containsKey("DISPLAY")) {
                items.add(row.get("DISPLAY"));
                values.add(row.get("VALUE"));
            }
        }
    }

    /** The item chosen at first: the one with this value or text. */
    public QueryBuilder value(String value) {
        this.value = value == null ? "" : value;
        return this;
    }

    public QueryBuilder width(int width) {
        this.width = width;
        return this;
    }

    private TResult source = new TResult();

    /** The items are the distinct values of this column of the source rows. */
    public QueryBuilder select(String column) {
        for (String value : source.getValues(column)) {
            if (!items.contains(value)) {
                items.add(value);
            }
        }
        return this;
    }

    /** Adds an item. */
    public QueryBuilder add(String item) {
        items.add(item);
        return this;
    }
}
