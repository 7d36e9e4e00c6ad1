package shop;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import tobject.TObject;
import tobject.TResult;

/** The items of a Filter: the distinct values of a column of some rows, in the order of another column. */
public class QueryBuilder {
    private final TResult source;
    private String column = "";
    private String order;

    public QueryBuilder(TResult source) {
        this.source = source;
    }

    public QueryBuilder select(String column) {
        this.column = column;
        return this;
    }

    public QueryBuilder orderBy(String column) {
        this.order = column;
        return this;
    }

    ArrayList<String> values() {
        TResult rows = source.clone();
        if (order != null) {
            rows.sort(order);
        }
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (TObject row : rows) {
            values.add(row.get(column));
        }
        return new ArrayList<>(values);
    }
}
