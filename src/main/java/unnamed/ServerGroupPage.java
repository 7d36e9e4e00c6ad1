/*
 * Lists server groups in a BasePanel table and handles creating, saving, deleting and showing
 * details through the service held by the context. loadResult fetches the groups, and invalidate
 * clears the SERVERGROUP mode. create opens a query dialog and selects the new row, onSelect
 * saves, and onDelete asks for confirmation before deleting, with each save or delete result
 * passed to applyItem. A ConfigException from the service is shown as an error message instead of
 * being thrown on. fillDetails nests a ServerGroupDetailPage for the selected group.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Dialogs;
import shop.Ui;
import shop.SwtUtil;
import shop.TableFlags;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class ServerGroupPage extends BasePanel {

   /**
    * Holds the service that every data operation in this panel goes through.
    */
   final ServerGroupContext groupModel;

   private static final String[] strings;
   // decodes the class's string table
   static {
      String[] t = new String[11];
      int u = 0;
      String s = "";
      int a = s.length();
      char c = '\u0012';
      int l = -1;
      outer: while (true) {
         String t0 = s.substring(++l, l + c);
         int b = 3;
         int i = -1;
         while (true) {
            char[] ac = t0.toCharArray();
            int y = ac.length;
            for (int j = 0; y > j; ++j) {
               int k;
               switch (j % 7) {
               case 0:
                  k = 85;
                  break;
               case 1:
                  k = 47;
                  break;
               case 2:
                  k = 106;
                  break;
               case 3:
                  k = 106;
                  break;
               case 4:
                  k = 14;
                  break;
               case 5:
                  k = 124;
                  break;
               default:
                  k = 70;
                  break;
               }
               // Each character is XORed with both b and a key value cycled by index modulo 7, and
               // b changes when decoding moves to the second source.
               ac[j] = (char) (ac[j] ^ b ^ k);
            }
            String t1 = new String (ac).intern ();
            switch (i) {default:
               t[u++] = t1;
               // When the first source is used up, decoding switches to the second one with a new
               // length and mask, and i = 0 sends later entries to the case-0 branch.
               if ((l += c) >= a) {
                  s = "";
                  a = s.length();
                  c = '\b';
                  l = -1;
                  b = 34;
                  ++l;
                  t0 = s.substring(l, l + c);
                  i = 0;
                  continue;
               }
               c = s.charAt(l);
               continue outer;
            case 0:
               t[u++] = t1;
               if ((l += c) < a) {
                  c = s.charAt(l);
                  t0 = s.substring(++l, l + c);
                  continue;
               }
               strings = t;
               break outer;
            }
         }
      }
   }

   ServerGroupPage(ServerGroupContext groupModel, Composite parent,
         String[] columns) {
      // Assigned before the super call, so the field is already set if the base constructor calls
      // an overridden method that reads it.
      this.groupModel = groupModel;
      super(parent, columns);

   }

   @Override
   protected void init() {
      initLayout();

   }

   @Override
   protected void invalidate() {
      groupModel.service.invalidate(ViewMode.SERVERGROUP);
   }

   @Override
   protected TResult loadResult() {

      TResult groups = null;

      // On a ConfigException the error is shown and null is returned to the base panel.
      try {
         groups = groupModel.service.getServerGroups();
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
      return groups;

   }

   @Override
   protected TObject getItem() {
      return groupModel.service.createRecord(strings[3]);
   }

   @Override
   protected void openDialog() {
      new ServerGroupLoader(this, groupModel.service).show();

   }

   @Override
   protected boolean isValid(TObject t) {
      return true;
   }

   @Override
   public void create() {

      ServerGroupQuery query;
      try {
         query = new ServerGroupQuery(groupModel.service);

         if (query.open()) {
            // Selects on the strings[8] column using the result's strings[6] value, and a dialog
            // that returns false leaves the selection unchanged.
            select(strings[8], query.getResult().get(strings[6]));
         }
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
   }

   @Override
   public void onSelect(TObject selected) {
      try {
         applyItem(new ServerGroupSaver(groupModel.service, selected).save());
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }

   }

   @Override
   public void onDelete(TObject selected) {

      final String groupName = selected.getText(strings[6]);
      boolean delete = Ui.confirm(strings[5] + groupName);

      if (delete == false) {
         return;
      }

      try {
         // The delete is keyed by the raw strings[6] value, while the confirmation shows that
         // column's display text.
         applyItem(groupModel.service.deleteServerGroup(selected.get(strings[6])).execute());

      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }

   }

   @Override
   public String formatValue(TObject t, String column) {
      // Only the strings[9] column goes through ValueFormatter, and other columns use the base
      // formatting.
      if (column.equalsIgnoreCase(strings[9])) {
         return ValueFormatter.format(t.get(column));
      }

      return super.formatValue(t, column);
   }

   @Override
   protected void fillDetails(Composite parent, TObject t) {

      Composite holder = SwtUtil.createGroup(parent, strings[0], 1);
      String columns[] = { strings[4], strings[2], strings[1], strings[10],
            strings[7] };

      // The nested page gets this panel as its owner and TableFlags.NO_DETAILS as its only flag.
      new ServerGroupDetailPage(this, holder,
            columns, EnumSet.of(TableFlags.NO_DETAILS), t);
   }

}
