/*
 * Shows one named report's results in a toolbar panel with search, column formatting and a detail
 * area. The constructor stores the shared context and report name before building the base panel.
 * loadResult puts the report's rows into context.results. It queries a second result set and drops
 * the rows tied to this report. It then copies eight values from each report row's match in that
 * set, found by a shared key column. formatValue renders cells in a fixed order of column checks,
 * and every key and label comes by index from a table that a static initializer fills.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.DateFormats;
import shop.Ui;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

/**
 * This class represents a report's result panel.
 */
class ResultPanel2 extends BasePanel {

  /**
   * Report name used to fetch rows, run the toolbar action and filter the second result set.
   */
  private final String name;

  /**
   * Shared holder of the data service and of the results slot that loadResult replaces.
   */
  private final AppContext3 context;

  /**
   * Table of 44 column keys, labels and patterns, read only by index.
   */
  private static final String[] strings;

  /**
   * Initializes a newly created {@code ResultPanel2} object.
   */
  ResultPanel2(final AppContext3 context, final Composite parent, final String[] reports, final String name) {
    // the fields are needed before the base panel is built
    this.context = context;
    this.name = name;

    super(parent, reports);
  }

  @Override
  protected void init() {
    createToolbar();

    // The intersection cast makes the lambda serializable. A ConfigException from the run action
    // is caught, so a failed click shows nothing.
    addToolItem(strings[0]).addListener(SWT.Selection, (Listener & Serializable) event -> {
      try {
        new RunWithArgsAction(context.dataService, name, strings[3]).execute();
      } catch (ConfigException e1) {
        // ignored
      }
    });

    // The dialog gets the same context, so it reads the results that loadResult stored there.
    addToolItem(strings[34]).addListener(SWT.Selection, (Listener & Serializable) event -> new DetailDialog2(context).open());

    endToolBar();
  }

  /**
   * Runs the dedup statistics action.
   */
  @Override
  protected void invalidate() {
    context.dataService.execute(ActionIds.DEDUPSTATSPOOL);
  }

  @Override
  protected TResult loadResult() {
    try {
      // Replacing context.results makes the new rows visible to anything holding the same context.
      context.results = context.dataService.fetchResults(name);

      final TResult result = context.dataService.query(true);
      // The predicate is false for rows whose strings[16] value equals the report name, wrapped in
      // a one-element array for equalsAny.
      result.filter(row -> {
        try {
          return !row.equalsAny(strings[16], new String[] { name });
        } catch (IllegalArgumentException e1) {
          throw wrapError(e1);
        }
      });

      // The nine columns get an empty default before any row is filled.
      context.results.addColumn(strings[35], "");
      context.results.addColumn(strings[15], "");
      context.results.addColumn(strings[11], "");
      context.results.addColumn(strings[21], "");
      context.results.addColumn(strings[32], "");
      context.results.addColumn(strings[7], "");
      context.results.addColumn(strings[33], "");
      context.results.addColumn(strings[22], "");
      context.results.addColumn(strings[14], "");

      context.results.forEach(res -> {
        // Runs for every row, whether or not a match is found below.
        res.put(strings[9], res.get(strings[28]));

        // The matching row is found by the same strings[27] value. When it is empty, none of the
        // eight copies run.
        final TObject resolution = result.searchObj(strings[27], res.get(strings[27]));

        try {
          if (!resolution.isEmpty()) {
            res.put(strings[5], resolution.get(strings[15]));
            res.put(strings[6], resolution.get(strings[11]));
            res.put(strings[4], resolution.get(strings[21]));
            res.put(strings[26], resolution.get(strings[32]));
            res.put(strings[43], resolution.get(strings[7]));
            res.put(strings[1], resolution.get(strings[33]));
            res.put(strings[18], resolution.get(strings[22]));
            res.put(strings[25], resolution.get(strings[14]));
          }
        } catch (IllegalArgumentException e) {
          throw wrapError(e);
        }
      });

      // Returns the same object that was stored in the context.
      return context.results;

    } catch (ConfigException e) {
      // Shows the error and falls through to TResult.EMPTY instead of throwing.
      Ui.showError(e.getMessage());
    }
    return TResult.EMPTY;
  }

  @Override
  protected boolean isValid(final TObject res) {
    // Search text is matched against two columns only.
    return matchesSearch(res, new String[] { strings[36], strings[13] });
  }

  @Override
  protected void openDialog() {
    new SearchTask(this, context.dataService).start();
  }

  @Override
  public void onDispose() {

  }

  @Override
  public void onSelect(final TObject selectedResult) {

  }

  @Override
  public void onDelete(final TObject changedResult) {

  }

  @Override
  public String formatValue(final TObject res, final String column) {
    try {
      // Checks run in order and the first match wins. An empty strings[14] value falls through to
      // the later checks and usually ends at the raw value.
      if (column.equalsIgnoreCase(strings[14])) {
        if (!res.isEmptyValue(strings[14])) {
          return (res.get(strings[14]));
        }
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    try {
      // Columns matching pattern strings[17] are formatted with the MB unit from their string
      // value.
      if (column.matches(strings[17])) {
        if (res.isEmptyValue(column)) {
          return ("");
        }
        return BoolFormatter.format(res.get(column), BoolFormatter.MB);
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    try {
      // The same MB unit is used here, but the value is read as a double.
      if (column.equalsIgnoreCase(strings[11])) {
        if (res.isEmptyValue(column)) {
          return ("");
        }
        return BoolFormatter.format(res.getDouble(column), BoolFormatter.MB);
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    try {
      if (column.matches(strings[10])) {
        if (res.isEmptyValue(column)) {
          return ("");
        }
        // Formats the value with pattern strings[38] and appends suffix strings[41].
        return (String.format(strings[38], res.get(column)) + strings[41]);
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    try {
      if (column.matches(strings[12])) {
        if (res.isEmptyValue(column)) {
          return ("");
        }
        // Uses the B unit instead of MB.
        return BoolFormatter.format(res.getDouble(column), BoolFormatter.B);
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    try {
      if (column.equalsIgnoreCase(strings[22])) {
        return ValueFormatter.format(res.get(column));
      }
    } catch (IllegalArgumentException e1) {
      throw wrapError(e1);
    }
    return res.get(column);
  }

  @Override
  protected void fillDetails(final Composite params, final TObject res) {
    // The detail fields go into a new area from the base panel, not into params.
    final Composite detail = createDetailArea();
    DateFormats.addField(context.dataService, detail, res.get(strings[37]));
    DateFormats.addField(context.dataService, detail, res.get(strings[27]));
  }

  /**
   * Returns its argument unchanged, so callers can write throw wrapError(e).
   */
  private static IllegalArgumentException wrapError(final IllegalArgumentException e) {
    return e;
  }

  // decodes the string table
  static {
    // Fills the table in two passes. In each pass, a leading char gives the length of the next
    // chunk. Each char is XORed with salt ^ one of seven cyclic keys. For example, index 8 uses
    // key 8 % 7 = 1, so with salt 63 the mask is 63 ^ 108 = 83.
    String[] tmp = new String[44];
    int idx = 0;
    String source = "";
    int length = "".length();
    char offset = '\u0013';
    int i = -1;
    int salt = 63;
    boolean second = false;
    while (true) {
      i++;
      char c[] = source.substring(i, i + offset).toCharArray();
      int e = 0;
      do {
        int key;
        switch (e % 7) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 11;
          break;
        case 4:
          key = 41;
          break;
        case 5:
          key = 86;
          break;
        default:
          key = 91;
        }
        c[e] ^= (salt ^ key);
        e++;
      } while (e < c.length);
      tmp[idx++] = new String(c).intern();
      // Moves past the chunk. If source continues, the char there is the next chunk's length, and
      // the i++ at the top skips it.
      if ((i += offset) < length) {
        offset = source.charAt(i);
        continue;
      }
      // After the second pass, the table is complete.
      if (second) {
        break;
      }
      // continue with the second encoded block
      source = "";
      length = "".length();
      offset = ' ';
      i = -1;
      salt = 127;
      second = true;
    }
    strings = tmp;
  }
}
