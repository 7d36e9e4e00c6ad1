package shop;

import java.util.ArrayList;
import java.util.Collection;

/** What a Filter offers: its items and its label. */
public class QueryBuilder {
    final ArrayList<String> items;
    String label = "";
    String selected = "";

    public QueryBuilder(Collection<String> items) {
        this.items = new ArrayList<>(items);
    }

    public QueryBuilder label(String label) {
        this.label = label;
        return this;
    }

    // ---------- issue 12 ----------

    /** The item chosen at first. */
    public QueryBuilder selected(String item) {
        selected = item == null ? "" : item;
        return this;
    }

    /** Offers the entry that stands for every item, at the start. */
    public QueryBuilder all() {
        items.add(0, Filter.ALL);
        return this;
    }

    int rows;
    int width;

    /** How many items the list shows at once. */
    public QueryBuilder rows(int rows) {
        this.rows = rows;
        return this;
    }

    /** The width of the list in pixels. */
    public QueryBuilder width(int width) {
        this.width = width;
        return this;
    }
}
