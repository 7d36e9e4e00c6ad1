package shop;

import java.util.ArrayList;
import java.util.Collection;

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

    /** Adds the items that are not offered yet. */
    public QueryBuilder add(Collection<String> more) {
        more.stream().filter(item -> !items.contains(item)).forEach(items::add);
        return this;
    }

    int limit;

    /** Shows at most that many items at once when the list opens. */
    public QueryBuilder withLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
