package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.Filter;
import shop.Field;

import tobject.TObject;
import tobject.TResult;

class DetailPanel3 extends shop.BasePanel {
   final PageContext2 model;
   private static final String[] STRINGS;

   static {
      // decodes the packed string table: length-prefixed chunks, XOR-masked per character
      String[] strings = new String[40];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int position = -1;
      int key = 15;
      boolean secondPart = false;

      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 12;
               break;
            case 1:
               mask = 12;
               break;
            case 2:
               mask = 2;
               break;
            case 3:
               mask = 76;
               break;
            case 4:
               mask = 65;
               break;
            case 5:
               mask = 39;
               break;
            default:
               mask = 64;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         strings[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         if (secondPart) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u000e';
         position = -1;
         key = 101;
         secondPart = true;
      }

      STRINGS = strings;
   }

   DetailPanel3(PageContext2 model, Composite parent, String[] columns) {
      this.model = model;
      super(parent, columns);
   }

   @Override
   protected void init() {
      this.initLayout();
      this.model.view = new shop.ComboField(this.shellHolder.filterBar, STRINGS[29], shop.DateField.DEFAULT, STRINGS[2]).setWidth(120);
      this.model.view.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
         this.onViewChanged(event);
      });
      this.addSeparator();
      this.model.formatB = new Filter(this.shellHolder.filterBar, (new shop.QueryBuilder(this.model.advancedItems)).label(STRINGS[38]));
      this.model.formatB.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
         this.onFormatBChanged(event);
      });
      this.addSeparator();
      this.model.formatA = new Filter(this.shellHolder.filterBar, (new shop.QueryBuilder(this.model.generalItems)).label(STRINGS[39]));
      this.model.formatA.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
         this.onFormatAChanged(event);
      });
      this.model.indexMain = (new Field(this.shellHolder.infoBar, STRINGS[6], "")).create();
      this.model.indexSide = (new Field(this.shellHolder.infoBar, STRINGS[33], "")).create();
   }

   @Override
   protected TResult loadResult() {
      try {
         PageContext2 context = this.model;
         DataSource dataSource = this.model.dataSource;
         int view;
         if (this.model.view == null) {
            view = 14;
         } else {
            view = this.model.view.getSelectionIndex();
         }

         context.sourceResult = dataSource.load(view);
         return this.model.sourceResult;
      } catch (ConfigException e) {
         shop.Ui.showError(e.getMessage());
         return null;
      }
   }

   @Override
   protected void invalidate() {
      this.model.dataSource.execute(ActionIds.NODESSHORT);
   }

   @Override
   protected void updateSummary() {
      TResult result = this.getResult();
      this.model.indexMain.setValue(shop.func.ValueFormatter.format(result.getFormatted(STRINGS[16])) + STRINGS[37]);
      this.model.indexSide.setValue(shop.func.BoolFormatter.format(result.getTotal(STRINGS[7]), shop.func.BoolFormatter.MB));
      this.shellHolder.infoBar.layout(true);
   }

   @Override
   protected boolean isValid(TObject object) {
      if (!this.model.formatA.isEmpty() && !object.equalsAny(STRINGS[5], new String[]{this.model.formatA.getText()})) {
         return false;
      }

      boolean matchesSource = true;
      if (this.model.formatB != null && this.model.formatB.isEmpty()) {
         matchesSource = true;
      } else if (this.model.formatB != null && this.model.rootResult.find(STRINGS[34], object.get(STRINGS[34]), STRINGS[30], this.model.formatB.getText()).isEmpty()) {
         matchesSource = false;
      }

      if (!matchesSource) {
         return false;
      }

      String[] keys = new String[3];
      keys[0] = STRINGS[34];
      keys[1] = STRINGS[13];
      keys[2] = STRINGS[26];
      return this.matchesSearch(object, keys);
   }

   @Override
   protected void openDialog() {
      (new shop.ActionRunner(this, STRINGS[21], this.model.dataSource.getCurrent())).run();
   }

   @Override
   public void onDispose() {
   }

   @Override
   public void onSelect(TObject object) {
   }

   @Override
   public void onDelete(TObject object) {
   }

   @Override
   protected Color getColor(TObject object, String key) {
      if (!key.equalsIgnoreCase(STRINGS[27])) {
         return null;
      }

      if (object.isEmptyValue(key)) {
         return null;
      }

      if (Math.abs(object.getDouble(key).doubleValue()) < 30.0D) {
         return shop.ColorPalette.DARKGREEN.toColor();
      }

      if (object.getDouble(key) > 0.0D) {
         return shop.ColorPalette.RED.toColor();
      }

      return shop.ColorPalette.BLUE.toColor();
   }

   @Override
   public String formatValue(TObject object, String key) {
      if (key.equalsIgnoreCase(STRINGS[7])) {
         return shop.func.BoolFormatter.format(object.get(key), shop.func.BoolFormatter.MB);
      }

      if (key.equalsIgnoreCase(STRINGS[25]) && !object.isEmptyValue(key)) {
         if (Math.abs(object.getDouble(key).doubleValue()) < 30.0D) {
            return STRINGS[8];
         } else if (object.getDouble(key) > 0.0D) {
            return (new StringBuilder()).append(shop.func.BoolFormatter.format(object.get(key), shop.func.BoolFormatter.MB)).toString();
         } else {
            return (new StringBuilder()).append(shop.func.BoolFormatter.format(Double.valueOf(Math.abs(object.getDouble(key).doubleValue())), shop.func.BoolFormatter.MB)).toString();
         }
      }

      if (key.equalsIgnoreCase(STRINGS[16])) {
         return object.getFormatted(key);
      }

      return object.get(key);
   }

   @Override
   protected void fillDetails(Composite parent, TObject object) {
      Composite details = this.createDetailArea();
      shop.DateField.addPrimaryRow(this.model.dataSource, details, object.get(STRINGS[28]));
      shop.DateField.addSecondaryRow(this.model.dataSource, details, object.get(STRINGS[36]));
      new shop.LabelField(details, STRINGS[12], object.get(STRINGS[24]));
      new shop.LabelField(details, STRINGS[32], object.get(STRINGS[9]));
      new shop.LabelField(details, STRINGS[0], object.getFormatted(STRINGS[11]));
      new shop.LabelField(details, STRINGS[4], shop.func.BoolFormatter.format(object.get(STRINGS[14]), shop.func.BoolFormatter.MB));
   }

   private void onFormatAChanged(Event event) {
      this.refresh();
   }

   private void onFormatBChanged(Event event) {
      this.refresh();
   }

   private void onViewChanged(Event event) {
      this.refresh(true);
   }
}
