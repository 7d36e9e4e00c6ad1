package shop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.IntStream;

import tobject.TObject;
import tobject.TResult;

/**
 * What a Filter offers: its label and its items, given, or the display texts of rows (see TResult.add(value, display)),
 * or the distinct values of a column of some rows in the order of another.
 */
public class QueryBuilder {
    private final ArrayList<String> items;
    private final TResult source;
    private String column = "";
    private String order;
    /** The values the display texts of the rows stand for, in the order of the items. */
    final ArrayList<String> itemValues = new ArrayList<>();
    String label = "";
    String value = "";
    int limit;
    int width;

    public QueryBuilder(Collection<String> items) {
        this.items = new ArrayList<>(items);
        this.source = null;
    }

    public QueryBuilder(TResult source) {
        this.items = new ArrayList<>();
        this.source = source;
        for (TObject row : source) {
            if (row.containsKey("DISPLAY")) {
                items.add(row.get("DISPLAY"));
                itemValues.add(row.get("VALUE"));
            }
        }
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

    public QueryBuilder add(String item) {
        items.add(item);
        return this;
    }

    /** Shows at most that many items at once when the list opens. */
    public QueryBuilder withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder select(String column) {
        this.column = column;
        return this;
    }

    public QueryBuilder orderBy(String column) {
        this.order = column;
        return this;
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

    ArrayList<String> values() {
        LinkedHashSet<String> values = new LinkedHashSet<>(items);
        if (source != null && !column.isEmpty()) {
            TResult rows = source.clone();
            if (order != null) {
                rows.sort(order);
            }
            for (TObject row : rows) {
                values.add(row.get(column));
            }
        }
        return new ArrayList<>(values);
    }

    /** The items in alphabetical order. */
    public QueryBuilder sorted() {
        if (itemValues.size() != items.size()) {
            items.sort(String.CASE_INSENSITIVE_ORDER);
            return this;
        }
        List<Integer> order = IntStream.range(0, items.size()).boxed()
                .sorted(Comparator.comparing(items::get, String.CASE_INSENSITIVE_ORDER)).toList();
        List<String> sortedItems = order.stream().map(items::get).toList();
        List<String> sortedValues = order.stream().map(itemValues::get).toList();
        items.clear();
        items.addAll(sortedItems);
        itemValues.clear();
        itemValues.addAll(sortedValues);
        return this;
    }

    /** The item chosen at first. */
    public QueryBuilder selected(String item) {
        return value(item);
    }

    /** Offers the entry that stands for every item, at the start. */
    public QueryBuilder all() {
        items.add(0, Filter.ALL);
        return this;
    }

    /** How many items the list shows at once. */
    public QueryBuilder rows(int rows) {
        return withLimit(rows);
    }

    boolean editable;
    String text = "";

    /** Lets the user type an entry of his own. */
    public QueryBuilder editable() {
        editable = true;
        return this;
    }

    /** The text an editable list shows at first. */
    public QueryBuilder text(String text) {
        this.text = text;
        return this;
    }
}
