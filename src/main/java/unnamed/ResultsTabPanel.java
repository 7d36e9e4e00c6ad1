/*
 * Builds a two-tab SWT panel for one object: a filter tab backed by FilterView and a count tab
 * backed by TableTab, whose badge shows the table's row count. The constructor keeps a clone of
 * the given result, derives the object's key and a session cache key, and fills fixed header and
 * footer rows. processRecord reacts to matching records by building a path, adjusting a nesting
 * depth, loading through RecordLoader, and appending a derived entry to results once depth is
 * positive. All labels and keys come from a string table filled by the static initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.AppBootstrap;
import app.login.UserSession;
import shop.Filter;
import shop.OptionFormatter;
import shop.TableFlags;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class ResultsTabPanel {
   private shop.BasePanel listView;
   final DataSource parent;
   String tabTitle;
   final String objectKey;
   Filter pageFilter;
   Filter pager;
   final TResult headerRows = new TResult();
   Filter sorter;
   final TResult footerRows = new TResult();
   boolean visible = true;
   Filter activeFilter;
   TResult results;
   String separator;
   String label;
   private TabItem countTab;
   final String cacheKey;
   final LinkedHashMap<String, TResult> cache = new LinkedHashMap<>();
   static final ArrayList<String> history;
   final shop.ViewSettings settings;
   /**
    * Starts at -1, so the first record that increments it reaches 0 and adds no entry; only the
    * second reaches 1 and appends one.
    */
   private int depth = -1;
   final TResult snapshot;
   shop.BasePanel tableView;
   private static final String[] strings;

   private void configurePager(Filter f) {
      f.setPageSize(2);
   }

   public ResultsTabPanel(DataSource parent, TObject object, TResult result) {
      this.parent = parent;
      this.snapshot = result.clone();
      this.objectKey = object.get(strings[25]);
      // Concatenates the data source's prefix, the object key and a fixed suffix; createListTab
      // reads the saved table value under this key.
      this.cacheKey = parent.keyPrefix + "" + this.objectKey + strings[9];
      this.settings = new shop.ViewSettings(object);
      this.headerRows.add(new TObject().putPair("", strings[19]));
      this.headerRows.add(new TObject().putPair("", strings[29]));
      this.footerRows.add(new TObject().putPair("", strings[28]));
      this.footerRows.add(new TObject().putPair("", strings[2]));
   }

   private void styleComposite(Composite host) {
      shop.Ui.setMargins(host, 2, 2);
   }

   public Composite createControl(Composite host) {
      Composite container = shop.Widgets.createGrid(host, 1);
      TabFolder folder = new TabFolder(container, SWT.NONE);
      folder.setLayoutData(new GridData(GridData.FILL_BOTH));
      folder.setFont(shop.Fonts.TITLE2.font());
      TabItem item = new TabItem(folder, SWT.NONE);
      item.setText(strings[8]);
      item.setControl(this.createFilterTab(folder));
      this.countTab = new TabItem(folder, SWT.NONE);
      this.countTab.setText(strings[20]);
      this.countTab.setControl(this.createListTab(folder));
      // Must run after createListTab, since updateCount reads tableView, which is only assigned
      // there.
      this.updateCount();
      return container;
   }

   final void updateCount() {
      int count = this.tableView.getResult().rowCount();
      // A positive count is shown as its number, for example 5 gives "5"; zero clears the badge
      // with an empty string.
      shop.R.setBadge(this.countTab, count > 0 ? "" + count : "");
   }

   private void exportResults(TResult result) {
      StringBuilder builder = new StringBuilder();
      // The mode line is written only when showHeader is false; then comes one line per result
      // row.
      if (!this.settings.showHeader) {
         builder.append(strings[12]).append(this.getModeLabel()).append("\n");
      }

      result.forEach(object -> builder.append(object.get(strings[3])).append("\n"));
      shop.Ui.showInfo(builder.toString());
   }

   protected Composite createListTab(Composite host) {
      Composite container = shop.Widgets.createGrid(host, 1);
      OptionFormatter formatter = OptionFormatter.create(
            strings[32],
            new String[]{strings[17], strings[27], strings[10]}
         )
         .withTitle(strings[18])
         .withValue(UserSession.getInstance().attributes.getResult(this.cacheKey))
         .withFlags(EnumSet.of(TableFlags.T_NOREFRESHICON));
      this.tableView = new TableTab(this, container, formatter);
      return container;
   }

   protected Composite createFilterTab(Composite host) {
      Composite container = shop.Widgets.createGrid(host, 1);
      this.listView = new FilterView(
         this,
         container,
         new String[]{strings[21], strings[22], strings[36], strings[1]},
         EnumSet.of(TableFlags.T_NOREFRESHICON)
      );
      return container;
   }

   private String getModeLabel() {
      return this.settings.iconMode ? strings[31] : strings[30];
   }

   private String joinWithSeparator(String left, String right) {
      // An empty right part returns left alone; otherwise the separator is appended after both, so
      // with separator "/" the inputs "a" and "b" give "ab/".
      return !right.isEmpty() ? left + right + this.separator : left;
   }

   protected void processRecord(TObject object) {
      int[] sharedState = ObjectTabs.getSharedState();
      // Records that do not match this field and value are ignored entirely.
      if (object.equalsAny(strings[6], new String[]{strings[35]})) {
         StringBuilder builder;
         if (object.getBool(strings[4])) {
            builder = new StringBuilder(object.get(strings[26]));
         } else {
            String key = object.get(strings[23]);
            String value = object.get(strings[33]);
            builder = new StringBuilder(this.joinWithSeparator(key, value));
         }

         StringBuilder builderCopy = builder;
         // Without an active filter, the loader's source falls back to the application's path
         // separator.
         String source = this.activeFilter == null ? AppBootstrap.pathSeparator : this.activeFilter.getValue();
         // With this flag set, depth drops by one, but a non-null shared state undoes the drop,
         // leaving depth unchanged; without the flag, depth rises by one.
         if (object.getBool(strings[16])) {
            this.depth--;
            if (sharedState != null) {
               this.depth++;
            }
         } else {
            this.depth++;
         }

         new RecordLoader(this, builderCopy, source).load();
         if (this.depth > 0) {
            // The prefix comes from the first existing result's value cut back to its last
            // separator, or from the record's own value when results is empty.
            String prefix = !this.results.isEmpty() ? this.trimToSeparator(this.results.get(0).get(strings[0])) : object.get(strings[0]);
            // If the record has this key, its value is appended to the prefix; otherwise the
            // record's other field is used unchanged.
            String value = object.containsKey(strings[14]) ? prefix + object.get(strings[14]) : object.get(strings[13]);
            TResult target = this.results;
            TObject entry = new TObject();
            target.add(
               entry.put(strings[24], strings[5])
                  .put(strings[15], "")
                  .put(strings[16], strings[34])
                  .put(strings[13], prefix)
                  .put(strings[11], value)
            );
         }

         if (this.listView != null) {
            this.listView.update(strings[16], strings[7]);
         }
      }
   }

   private String trimToSeparator(String text) {
      // Texts of one or two characters are returned as given.
      if (text.length() < 3) {
         return text;
      } else {
         String chopped = MyShop.chop(text);
         // Keeps everything up to and including the last separator; if none is present,
         // lastIndexOf gives -1 and the result is the empty string.
         return chopped.substring(0, chopped.lastIndexOf(this.separator) + 1);
      }
   }

   // Decodes the string table from two packed, length-prefixed parts
   static {
      String[] table = new String[37];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = 7;
      // Starts at -1 so the increment at the top of the loop lands on the first character of the
      // first chunk.
      int position = -1;
      int key = 9;
      boolean secondPart = false;

      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles through seven values by position within the chunk, restarting at 0
            // for each chunk.
            switch (index % 7) {
               case 0:
                  mask = 55;
                  break;
               case 1:
                  mask = 10;
                  break;
               case 2:
                  mask = 19;
                  break;
               case 3:
                  mask = 14;
                  break;
               case 4:
                  mask = 19;
                  break;
               case 5:
                  mask = 36;
                  break;
               default:
                  mask = 28;
            }

            // Each character is XORed with the part's key combined with the positional mask.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         // Interned so equal table entries share one instance.
         table[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < packedLength) {
            // The character after a chunk holds the length of the next one; the increment at the
            // loop top then skips past it.
            chunkLength = packed.charAt(position);
            continue;
         }

         if (secondPart) {
            break;
         }

         // When the first part is used up, decoding restarts on the second part with a new key and
         // an initial chunk length of 3; the loop ends after the second part.
         packed = "";
         packedLength = packed.length();
         chunkLength = 3;
         position = -1;
         key = 111;
         secondPart = true;
      }

      strings = table;
      // Assigned only after the table is complete, in the same initializer.
      history = new ArrayList<>();
   }
}
