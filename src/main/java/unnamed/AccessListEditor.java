package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import app.AppBootstrap;
import app.Feature;
import app.VMwareCollector;
import shop.BasePanel;
import shop.Filter;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.SwtUtil;
import shop.Ui;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class AccessListEditor extends BasePanel {

   final AccessListView state;
   private static final String[] STRINGS;

   // Decodes the string table.
   static {
      String[] table = new String[38];
      int index = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char partLength = '\u0006';
      int offset = -1;
      outer:
      while (true) {
         int key = 62;
         offset++;
         String part = packed.substring(offset, offset + partLength);
         int stage = -1;
         while (true) {
            int mode = stage;
            int modeCopy = stage;
            char[] chars = part.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int keyValue = key;
            int ready;
            if (charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }
            while (true) {
               if (ready != 0) {
                  int savedLimit = limit;
                  char[] savedBuffer = buffer;
                  int savedKey = keyValue;
                  limit = savedLimit;
                  if (savedLimit <= pos) {
                     String decoded = new String(buffer).intern();
                     int decodedLimit = limit;
                     switch (mode) {
                        case 0:
                           table[index++] = decoded;
                           if ((offset += partLength) < packedLength) {
                              partLength = packed.charAt(offset);
                              break;
                           }
                           STRINGS = table;
                           break outer;
                        default:
                           table[index++] = decoded;
                           if ((offset += partLength) < packedLength) {
                              partLength = packed.charAt(offset);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           partLength = '\u0018';
                           offset = -1;
                           break;
                     }
                     key = 37;
                     offset++;
                     part = packed.substring(offset, offset + partLength);
                     stage = 0;
                     break;
                  }
                  ready = 0;
                  continue;
               }
               int mixKey = keyValue;
               char[] target = buffer;
               int targetPos = pos;
               while (true) {
                  char[] out = target;
                  int outPos = targetPos;
                  int xorKey = mixKey;
                  char current = target[targetPos];
                  int salt;
                  switch (pos % 7) {
                     case 0:
                        salt = 109;
                        break;
                     case 1:
                        salt = 45;
                        break;
                     case 2:
                        salt = 111;
                        break;
                     case 3:
                        salt = 63;
                        break;
                     case 4:
                        salt = 3;
                        break;
                     case 5:
                        salt = 21;
                        break;
                     default:
                        salt = 2;
                        break;
                  }
                  out[outPos] = (char) (current ^ (xorKey ^ salt));
                  pos++;
                  if (keyValue != 0) {
                     ready = 1;
                     break;
                  }
                  mixKey = keyValue;
                  target = buffer;
                  targetPos = keyValue;
               }
            }
         }
      }
   }

   AccessListEditor(AccessListView state, Composite composite, String[] columns) {
      this.state = state;
      super(composite, columns);
   }

   @Override
   protected void init() {
      try {
         this.createToolbar();
         if (this.state.feature.isWritable()) {
            this.addDefaultToolItems();
            this.state.toolItem = this.addToolItem(STRINGS[2]);
            this.state.toolItem.addListener(SWT.Selection, (Listener & Serializable) event -> {
               VMwareCollector.resetCounter();
               Ui.showInfo(STRINGS[36]);
            });
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
      QueryBuilder query = new QueryBuilder(this.state.dataSet).select(STRINGS[24]);
      this.state.filter = new Filter(ShellHolder.filterBar, query);
      this.state.filter.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
   }

   @Override
   protected TResult loadResult() {
      TResult counts = AppBootstrap.appState.getAccessCounts();
      boolean flag = Flags.isActive();
      TResult rows = AppBootstrap.appState.getAccessLists();
      boolean stop = flag;
      TResult usage = AppBootstrap.appState.getAccessUsage();
      for (TObject row : rows) {
         TObject countMatch = counts.searchObj(STRINGS[5], row.get(STRINGS[26]));
         int count;
         try {
            if (countMatch.isEmpty()) {
               count = 0;
            } else {
               count = countMatch.getInt(STRINGS[27]);
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
         row.put(STRINGS[6], count);

         TObject usageMatch = usage.searchObj(STRINGS[11], row.get(STRINGS[26]));
         int used;
         try {
            if (usageMatch.isEmpty()) {
               used = 0;
            } else {
               used = usageMatch.getInt(STRINGS[30]);
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
         row.put(STRINGS[23], used);
         if (stop) {
            break;
         }
      }
      return rows;
   }

   @Override
   protected void createTableEditor() {
      ToolItem item;
      boolean enabled;
      try {
         item = this.state.toolItem;
         enabled = this.getResult().count(STRINGS[13], "") > 0L;
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
      item.setEnabled(enabled);
   }

   @Override
   public String formatValue(TObject row, String column) {
      try {
         if (column.equalsIgnoreCase(STRINGS[8])) {
            return ValueFormatter.format(row.get(column));
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      try {
         if (column.equalsIgnoreCase(STRINGS[0])) {
            return this.formatBool(row.getBool(column));
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      try {
         if (column.equalsIgnoreCase(STRINGS[13])) {
            return this.state.dataSet.searchObj(STRINGS[9], row.get(column)).get(STRINGS[31]);
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      try {
         if (column.equalsIgnoreCase(STRINGS[30]) && row.getInt(STRINGS[13]) == 3) {
            return "";
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      return row.get(column);
   }

   @Override
   protected Color getColor(TObject row, String column) {
      try {
         if (column.equalsIgnoreCase(STRINGS[28])) {
            return this.boolColor(row.getBool(column));
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      boolean longValue;
      try {
         if (!column.equalsIgnoreCase(STRINGS[22])) {
            return null;
         }
         longValue = row.get(column).length() > 2;
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
      return this.boolColor(longValue);
   }

   @Override
   protected void openDialog() {
      try {
         if (this.state.feature.isWritable()) {
            new AccessListDialog(this.state, this).open();
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   @Override
   protected boolean isValid(TObject row) {
      if (!this.state.filter.isEmpty()) {
         int selected = this.state.filter.getSelectedValue();
         try {
            if (row.getInt(STRINGS[13]) != selected) {
               return false;
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      }

      String[] searchColumns = new String[]{STRINGS[12], STRINGS[25], STRINGS[26]};
      return this.matchesSearch(row, searchColumns);
   }

   @Override
   public void create() {
      NewAccessDialog dialog = new NewAccessDialog();

      try {
         if (!dialog.open()) {
            return;
         }

         this.select(STRINGS[29], dialog.getResult().get(STRINGS[26]));
         if (this.getSelected().getInt(STRINGS[37]) != 3) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      try {
         VMwareCollector.resetCounter();
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   @Override
   public void onSelect(TObject row) {
      this.setChanged(new EditAccessDialog(row).open());
   }

   @Override
   public void onDelete(TObject row) {
      try {
         if (!this.state.feature.isWritable()) {
            return;
         }

         String label = row.getDisplay(STRINGS[1]);
         if (!Ui.confirm(STRINGS[34] + label)) {
            return;
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      try {
         this.setChanged(AppBootstrap.appState.delete(Feature.ACCESSLIST, Integer.valueOf(row.getInt(STRINGS[26]))));
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   @Override
   protected void fillDetails(Composite parent, TObject row) {
      Composite group = SwtUtil.createGroup(parent, STRINGS[35], 1);
      String[] columns = new String[]{STRINGS[15], STRINGS[4], STRINGS[16]};
      new AccessListDetailsPanel(this, group, columns, row);
   }

   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      return e;
   }
}
