package tobject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Predicate;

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
}
