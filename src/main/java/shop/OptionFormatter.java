package shop;

import java.util.EnumSet;

import tobject.TResult;

/** What a BasePanel shows: a title, its columns, its table flags and, where given, its rows. */
public class OptionFormatter {
    final String[] columns;
    String title;
    EnumSet<TableFlags> flags = EnumSet.noneOf(TableFlags.class);
    TResult value;

    private OptionFormatter(String title, String[] columns) {
        this.title = title;
        this.columns = columns;
    }

    public static OptionFormatter create(String title, String[] columns) {
        return new OptionFormatter(title, columns);
    }

    public OptionFormatter withFlags(EnumSet<TableFlags> flags) {
        this.flags = flags;
        return this;
    }

    public OptionFormatter withTitle(String title) {
        this.title = title;
        return this;
    }

    public OptionFormatter withValue(TResult value) {
        this.value = value;
        return this;
    }
}
