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

    /** The items in alphabetical order. */
    public QueryBuilder sorted() {
        items.sort(String.CASE_INSENSITIVE_ORDER);
        return this;
    }

    /** The item chosen at first. */
    public QueryBuilder selected(String item) {
        selected = item == null ? "" : item;
        return this;
    }

    /** One more item, at the start of the list. */
    public QueryBuilder add(String item) {
        items.add(0, item);
        return this;
    }
}
