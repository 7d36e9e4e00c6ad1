package tobject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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

    /** How many rows, and when they were read. */
    public String getSummary() {
        return rows.size() + " rows, " + created;
    }

    /** Puts the value under the key on every row. */
    public synchronized void addColumn(String key, String value) {
        rows.forEach(row -> row.put(key, value));
    }

    /** Adds another result's rows. */
    public synchronized void append(TResult other) {
        other.forEach(rows::add);
    }

    /** Orders the rows by a column: by number where both values are numbers, else by text. */
    public synchronized void sort(String column) {
        rows.sort((a, b) -> {
            String x = a.get(column);
            String y = b.get(column);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareToIgnoreCase(y);
            }
        });
    }

    /** The first rows, at most that many. */
    public TResult head(int count) {
        TResult first = new TResult();
        rows.stream().limit(count).forEach(first.rows::add);
        return first;
    }

    public int rowCount() {
        return rows.size();
    }

    /** The total of a column as a whole number with its thousands set apart, as TObject.getFormatted shows one. */
    public String getFormatted(String column) {
        return new TObject().put(column, Math.round(getTotal(column))).getFormatted(column);
    }

    /** The rows that hold a value in the column. */
    public TResult withValue(String column) {
        TResult found = new TResult();
        forEach(row -> {
            if (!row.isEmptyValue(column)) {
                found.add(row);
            }
        });
        return found;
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

    /** Replaces every value of every row by its formatted text. */
    public void applyFormatter(java.util.function.UnaryOperator<String> formatter) {
        for (TObject row : this) {
            ArrayList<String> keys = new ArrayList<>();
            row.forEach(entry -> keys.add(entry.getKey()));
            keys.forEach(key -> row.put(key, formatter.apply(row.get(key))));
        }
    }

    public void setCaption(String caption) {
        header.put("CAPTION", caption);
    }

    public String getCaption() {
        return header.get("CAPTION");
    }

    /** Names the column that identifies the rows. */
    public void setKey(String column) {
        header.put("KEY", column);
    }

    /** Adds a row for each line of the text, its fields (separated by ';') under the columns in turn. */
    public synchronized void load(String text, String[] columns) {
        for (String line : text.split("\\R")) {
            if (line.isBlank()) {
                continue;
            }
            String[] fields = line.split(";", -1);
            TObject row = new TObject();
            for (int i = 0; i < columns.length && i < fields.length; i++) {
                row.put(columns[i], fields[i].trim());
            }
            rows.add(row);
        }
    }

    /** The values of a column, each once, in the order of the rows. */
    public List<String> distinctValues(String column) {
        return getValues(column).stream().distinct().toList();
    }

    /** The value in resultColumn of the first row whose keyColumn equals the key, or "". */
    public String lookup(String keyColumn, String key, String resultColumn) {
        return searchObj(keyColumn, key).get(resultColumn);
    }

    /** The row at that index. */
    public TObject get(int index) {
        return rows.get(index);
    }

    /** Whether a row has the same values as the object in both columns. */
    public boolean contains(TObject object, String column1, String column2) {
        return stream().anyMatch(row -> row.get(column1).equalsIgnoreCase(object.get(column1))
                && row.get(column2).equalsIgnoreCase(object.get(column2)));
    }

    /** Adds a row of a value and the text that shows it (columns VALUE and DISPLAY). */
    public void add(String value, String display) {
        add(new TObject().put("VALUE", value).put("DISPLAY", display));
    }

    private String message = "";

    private boolean success = true;

    /** Marks the result of an operation: whether it succeeded and what it says. */
    public TResult setStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /** A line that sums up the result: its status message and its number of rows. */
    public String summary() {
        return (message.isEmpty() ? "" : message + " - ") + rows.size() + " rows";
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

    /** The rows reduced to the columns of the path, each combination of their values once. */
    public TResult findPath(String[] path) {
        TResult found = new TResult();
        java.util.HashSet<List<String>> seen = new java.util.HashSet<>();
        for (TObject row : this) {
            List<String> values = java.util.Arrays.stream(path).map(row::get).toList();
            if (seen.add(values)) {
                TObject reduced = new TObject();
                for (String column : path) {
                    reduced.put(column, row.get(column));
                }
                found.add(reduced);
            }
        }
        return found;
    }
}
