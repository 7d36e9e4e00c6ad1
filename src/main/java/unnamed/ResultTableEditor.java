package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Filter;
import shop.Images;
import shop.LabelField;
import shop.Layouts;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Colors;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultTableEditor extends BasePanel {
   final TResult result;
   final DialogContext2 context;
   private static final String[] strings;

   ResultTableEditor(DialogContext2 dialogContext, Composite composite, String[] header, EnumSet flags, TResult result) {
      this.context = dialogContext;
      this.result = result;
      super(composite, header, flags);
   }

   @Override
   protected void init() {
      this.initLayout();
      this.createToolbar();
      this.addButton(strings[52], Images.get(strings[20])).addListener(SWT.Selection, (Listener & Serializable) event -> {
         this.openReport();
         this.refresh(true);
      });
      this.context.checkField = new CheckField(ShellHolder.toolbar, strings[9], false);
      this.context.checkField.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
      this.addSeparator();
      QueryBuilder query = new QueryBuilder(this.context.table.serverNames).label(strings[39]);
      this.context.filter = new Filter(ShellHolder.toolbar, query);
      this.context.filter.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
      this.getTable().setData(strings[29], 2);
   }

   private void openReport() {
      new ReportWindow(this, strings[13], "").open();
   }

   @Override
   protected TResult loadResult() {
      boolean multiThread = Flags.isSet();
      this.result.reset();

      for (TObject row : this.context.table.rows) {
         TResult result = row.getResult(strings[36]).clone();
         this.context.table.bind(result, row);
         this.result.append(result);
         if (multiThread) {
            break;
         }
      }

      return this.result;
   }

   @Override
   protected boolean isValid(TObject row) {
      if (this.context.checkField.isChecked() && !row.getBool(strings[26])) {
         return false;
      } else if (!DateFormats.accepts(this.context.filter, row)) {
         return false;
      } else {
         return !this.matchesSearch(row, strings[12], strings[49], strings[30], strings[10]) ? false : true;
      }
   }

   @Override
   protected void openDialog() {
      new ActionRunner(this, strings[47]).run();
   }

   @Override
   public String formatValue(TObject row, String fieldname) {
      String value = "";
      if (fieldname.equalsIgnoreCase(strings[11])) {
         value = row.get(fieldname);
         if (value.toUpperCase().contains(strings[5])) {
            value = strings[16];
         }

         if (value.toUpperCase().contains(strings[8])) {
            value = strings[22];
         }

         return value;
      } else {
         try {
            if (fieldname.matches(strings[1])) {
               value = ValueFormatter.format(row.get(fieldname));
               return value;
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }

         try {
            if (fieldname.equalsIgnoreCase(strings[27])) {
               value = BoolFormatter.format(row.get(fieldname), BoolFormatter.MB);
               return value;
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }

         try {
            if (fieldname.equalsIgnoreCase(strings[19])) {
               value = DateFormats.formatRow(row);
               return value;
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }

         try {
            if (fieldname.equalsIgnoreCase(strings[15])) {
               value = DateFormats.formatField(row, fieldname, 96);
               return value;
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }

         try {
            if (fieldname.equalsIgnoreCase(strings[18]) && !row.isEmptyValue(strings[18])) {
               return this.formatBool(row.containsAny(fieldname, new String[]{strings[51]}));
            }
         } catch (IllegalArgumentException e) {
            throw rethrow(e);
         }

         value = row.get(fieldname);
         return value;
      }
   }

   @Override
   protected Color getColor(TObject row, String fieldname) {
      try {
         if (fieldname.equalsIgnoreCase(strings[4]) && row.getBool(strings[50])) {
            return ColorPalette.RED.toColor();
         }
      } catch (IllegalArgumentException e) {
         throw rethrow(e);
      }

      try {
         if (fieldname.equalsIgnoreCase(strings[14])) {
            if (!row.get(strings[28]).equals("")) {
               return null;
            }
            return ColorPalette.YELLOW2.toColor();
         }
      } catch (IllegalArgumentException e) {
         throw rethrow(e);
      }

      try {
         if (fieldname.equalsIgnoreCase(strings[44])) {
            return Colors.highlight;
         }
      } catch (IllegalArgumentException e) {
         throw rethrow(e);
      }

      try {
         if (fieldname.equalsIgnoreCase(strings[18])) {
            return this.boolColor(row.containsAny(fieldname, new String[]{strings[23]}));
         } else {
            return null;
         }
      } catch (IllegalArgumentException e) {
         throw rethrow(e);
      }
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onSelect(TObject row) {
   }

   @Override
   public void onDelete(TObject row) {
   }

   @Override
   protected void fillDetails(Composite detailContainer, TObject fromRow) {
      Composite titlebar = this.createDetailArea();
      Layouts.setSpan(DateFormats.addField(titlebar, fromRow, strings[7]), 2);
      new LabelField(titlebar, strings[21], fromRow.get(strings[12]));
      new LabelField(titlebar, strings[38], fromRow.get(strings[0]));
      new LabelField(titlebar, strings[25], fromRow.get(strings[31]));
      new LabelField(titlebar, strings[33], fromRow.get(strings[42]));
      new LabelField(titlebar, strings[2], fromRow.get(strings[37]));
      new LabelField(titlebar, strings[40], fromRow.get(strings[48]));
   }

   private static IllegalArgumentException rethrow(IllegalArgumentException e) {
      return e;
   }

   static {
      String[] decoded = new String[54];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char segmentLength = '\t';
      int position = -1;

      outer:
      while (true) {
         int key = 49;
         position++;
         String segment = data.substring(position, position + segmentLength);
         int mode = -1;

         while (true) {
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 7) {
               case 0:
                  mask = 101;
                  break;
               case 1:
                  mask = 61;
                  break;
               case 2:
                  mask = 2;
                  break;
               case 3:
                  mask = 50;
                  break;
               case 4:
                  mask = 105;
                  break;
               case 5:
                  mask = 34;
                  break;
               default:
                  mask = 79;
                  break;
               }

               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
            } while (index < chars.length);

            String value = new String(chars).intern();
            switch (mode) {
            case 0:
               decoded[count++] = value;
               if ((position += segmentLength) < dataLength) {
                  segmentLength = data.charAt(position);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((position += segmentLength) < dataLength) {
                  segmentLength = data.charAt(position);
                  continue outer;
               }

               data = "";
               dataLength = "".length();
               segmentLength = '\u0007';
               position = -1;
               break;
            }

            key = 1;
            position++;
            segment = data.substring(position, position + segmentLength);
            mode = 0;
         }
      }
   }
}
