package unnamed;

import java.io.Serializable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.Dialogs;
import shop.SwtUtil;
import shop.Ui;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class ScriptDetailPage extends BasePanel {

   final ScriptContext model;

   private static final String[] strings;
   // decodes the class's string table
   static {
      String[] t = new String[17];
      int u = 0;
      String s = "";
      int a = s.length();
      char c = '\u0007';
      int l = -1;
      outer: while (true) {
         String t0 = s.substring(++l, l + c);
         int b = 47;
         int i = -1;
         while (true) {
            char[] ac = t0.toCharArray();
            int y = ac.length;
            for (int j = 0; y > j; ++j) {
               int k;
               switch (j % 7) {
               case 0:
                  k = 68;
                  break;
               case 1:
                  k = 15;
                  break;
               case 2:
                  k = 68;
                  break;
               case 3:
                  k = 52;
                  break;
               case 4:
                  k = 54;
                  break;
               case 5:
                  k = 111;
                  break;
               default:
                  k = 73;
                  break;
               }
               ac[j] = (char) (ac[j] ^ b ^ k);
            }
            String t1 = new String (ac).intern ();
            switch (i) {default:
               t[u++] = t1;
               if ((l += c) >= a) {
                  s = "";
                  a = s.length();
                  c = '\u0004';
                  l = -1;
                  b = 103;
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

   ScriptDetailPage(ScriptContext model, Composite parent, String[] columns) {
      this.model = model;
      super(parent, columns);
   }

   @Override
   protected void init() {
      initLayout();
   }

   @Override
   protected void invalidate() {
      model.service.invalidate(ViewMode.SCRIPTS);
      model.service.invalidate(ViewMode.LINES);
   }

   @Override
   protected TResult loadResult() {
      TResult result = null;
      try {
         result = model.service.getScripts();
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
      return result;
   }

   @Override
   protected TObject getItem() {
      return model.service.createRecord(strings[8]);
   }

   @Override
   public String formatValue(TObject t, String column) {
      String value = t.get(column);
      if (column.equalsIgnoreCase(strings[6])) {
         value = ValueFormatter.format((value));
      }
      return value;
   }

   @Override
   protected void openDialog() {
      new ScriptLoader(this, model.service).show();
   }

   @Override
   protected boolean isValid(TObject t) {
      return true;
   }

   @Override
   public void create() {
      ScriptQuery query = new ScriptQuery(model.service);
      if (query.open()) {
         select(strings[13], query.getResult().get(strings[13]));
      }
   }

   @Override
   public void onSelect(TObject selected) {
      try {
         applyItem(new ScriptSaver(model.service, selected, true).save());
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
   }

   @Override
   public void onDelete(TObject selected) {
      String scriptId = selected.getText(strings[13]);
      boolean confirm = Ui.confirm(strings[0] + scriptId);
      if (confirm == false) {
         return;
      }
      try {
         applyItem(model.service.deleteScript(selected.get(strings[13])).execute());
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
   }

   @Override
   protected void fillDetails(Composite parent, TObject t) {
      Composite comp = createDetailArea(1);
      Button copy = Dialogs.button(comp, 14);
      copy.addListener(SWT.Selection, (Listener & Serializable) e -> {

         Dialogs.copyToClipboard(model.text.getText());
      });
      final String name = t.get(strings[14]).trim();

      model.text = new Text(comp, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

      StringBuilder buf = new StringBuilder();
      try {
         List<TObject> list = model.service.getLines(t.get(strings[9]));
         for (TObject item : list) {
            boolean ok;
            String script = item.get(strings[4]).trim();
            String component = item.get(strings[15]).trim();
            ok = component.equals("") && script.equalsIgnoreCase(name) || item.get(strings[11]).trim().equals("") && script.isEmpty();
            if (ok == false) {
               buf.append(item.get(strings[10]).trim()).append(System.lineSeparator());
            }
         }
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }

      model.text.setText(buf.toString());
      SwtUtil.setFontStyle(model.text, SWT.ITALIC);
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.heightHint = 300;
      model.text.setLayoutData(gridData);

   }
}
