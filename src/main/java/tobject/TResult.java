package tobject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The rows of a query: a list of TObject with a header of its own values and the time it was made. */
public class TResult implements Iterable<TObject>, Cloneable {
    public static final TResult EMPTY = new TResult();

    private final ArrayList<TObject> rows = new ArrayList<>();
    private final TObject header = new TObject();
    private Instant created = Instant.now();

    public synchronized void add(TObject row) {
        rows.add(row);
    }

    @Override
    public synchronized TResult clone() {
        TResult copy = new TResult();
        rows.forEach(row -> copy.rows.add(row.clone()));
        header.forEach(e -> copy.header.put(e.getKey(), e.getValue().value));
        return copy;
    }

    @Override
    public Iterator<TObject> iterator() {
        return new ArrayList<>(rows).iterator();
    }

    public TObject first() {
        return rows.isEmpty() ? TObject.EMPTY : rows.get(0);
    }

    /** The first row whose column equals the value, or an empty row. */
    public TObject searchObj(String column, String value) {
        for (TObject row : this) {
            if (row.get(column).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return TObject.EMPTY;
    }

    /** The number of rows whose column equals the value. */
    public long count(String column, String value) {
        return stream().filter(row -> row.get(column).equalsIgnoreCase(value)).count();
    }

    /** The sum of a numeric column. */
    public Double getTotal(String column) {
        return stream().mapToDouble(row -> row.getDouble(column)).sum();
    }

    /** The values of a column, row by row. */
    public ArrayList<String> getValues(String column) {
        ArrayList<String> values = new ArrayList<>();
        forEach(row -> values.add(row.get(column)));
        return values;
    }

    public ArrayList<Integer> getInts(String column) {
        ArrayList<Integer> values = new ArrayList<>();
        forEach(row -> values.add(row.getInt(column)));
        return values;
    }

    public Stream<TObject> stream() {
        return new ArrayList<>(rows).stream();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /** Keeps the rows that match. */
    public synchronized void filter(Predicate<TObject> condition) {
        rows.removeIf(condition.negate());
    }

    public synchronized void removeObject(TObject row) {
        rows.remove(row);
    }

    public synchronized void reset() {
        rows.clear();
    }

    public boolean hasValue(String column, String value) {
        return searchObj(column, value) != TObject.EMPTY;
    }

    public synchronized void removeWhere(Predicate<TObject> condition) {
        rows.removeIf(condition);
    }

    /** Marks the rows as changed now. */
    public void refresh() {
        created = Instant.now();
    }

    public Instant getCreated() {
        return created;
    }

    public int getInt(String key) {
        return header.getInt(key);
    }

    public void setInt(String key, int value) {
        header.put(key, value);
    }

    public int rowCount() {
        return rows.size();
    }

    /** The rows whose two columns equal the two values. */
    public TResult find(String column1, String value1, String column2, String value2) {
        TResult found = new TResult();
        forEach(row -> {
            if (row.get(column1).equalsIgnoreCase(value1) && row.get(column2).equalsIgnoreCase(value2)) {
                found.add(row);
            }
        });
        return found;
    }

    // ---------- issue 11 ----------

    /** The row at that index. */
    public TObject get(int index) {
        return rows.get(index);
    }

    /** The rows whose column equals the value. */
    public TResult lookup(String column, String value) {
        TResult found = new TResult();
        forEach(row -> {
            if (row.get(column).equalsIgnoreCase(value)) {
                found.add(row);
            }
        });
        return found;
    }

    /** Adds the rows of another result. */
    public synchronized void append(TResult other) {
        other.forEach(rows::add);
    }

    /** Puts the value under the key on every row. */
    public void addColumn(String key, String value) {
        forEach(row -> row.put(key, value));
    }
}
