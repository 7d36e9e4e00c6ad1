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
}
