/*
 * Builds a four-tab settings page (connection fields, a switchable layout panel, a filter table
 * and a tool table) whose labels and keys come from a static string table filled when the class
 * loads. The constructor fetches the settings object that labels and validation read from, then
 * createContents calls one builder per tab, and each builder stores its widgets in instance
 * fields. The layout tab rebuilds its body on each combo selection, and the static counter array
 * decides whether option fields follow the path fields. save validates against the settings object
 * and hands the prepared result to the base page.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.Counter;
import shop.DateTimePicker;
import shop.Filter;
import shop.ComboField;
import shop.ItemSection;
import shop.Layouts;
import shop.NumberField2;
import shop.QueryBuilder;
import shop.TableFlags;
import shop.TextField;

public class TabbedSettingsPage extends shop.BasePage {
   /**
    * Shared by all instances; only setSavedArrays changes it, and both callers shown pass a
    * non-null array.
    */
   private static Counter[] iSavedArrays;
   /**
    * Filled once by the static initializer with 47 slots; every label and lookup key on the page
    * is read from it by index.
    */
   private static final String[] STRINGS;
   
   public TabbedSettingsPage(DataSource dataSource) {
      super(dataSource);
      // STRINGS is ready here because the static initializer runs before any constructor; settings
      // is read again for labels in the tab builders and passed to validate and prepareSave in
      // save.
      this.settings = dataSource.getObject(STRINGS[42]);
      this.setTitle(STRINGS[4]);
      this.setMessage(STRINGS[6]);
   }
   
   @Override
   public void createContents(Composite parent) {
      // The tab order follows the call order below: connection, layout, filter, tool; each builder
      // returns the composite that becomes its tab's control.
      TabFolder folder = shop.Widgets.createTabFolder(parent);
      TabItem item = new TabItem(folder, SWT.NONE);
      item.setText(STRINGS[39]);
      item.setControl(this.buildConnectionTab(folder));
      item = new TabItem(folder, SWT.NONE);
      item.setText(STRINGS[30]);
      item.setControl(this.buildLayoutTab(folder));
      item = new TabItem(folder, SWT.NONE);
      item.setText(STRINGS[5]);
      item.setControl(this.buildFilterTab(folder));
      item = new TabItem(folder, SWT.NONE);
      item.setText(STRINGS[34]);
      item.setControl(this.buildToolTab(folder));
      // When Counter.get() is nonzero the shared array is replaced by a two-element one, which is
      // non-null like the one set at class load.
      if (Counter.get() != 0) {
         setSavedArrays(new Counter[2]);
      }
   }
   
   private Composite buildConnectionTab(Composite parent) {
      Composite panel = shop.Widgets.createGrid(parent, 2);
      this.searchField = new TextField(panel, STRINGS[8], "", 30).withFocus();
      this.checkField = new CheckField(panel, this.settings.getText(STRINGS[21]), false);
      this.numberField = new NumberField2(panel, STRINGS[13], STRINGS[26], STRINGS[43], STRINGS[2], 1, 30000);
      this.dateField = new DateTimePicker(panel, STRINGS[17], LocalDate.now());
      // Seconds are zeroed so the picker starts on the current minute, e.g. 14:37:52 becomes
      // 14:37:00.
      this.timeField = new DateTimePicker(panel, STRINGS[36], LocalTime.now().withSecond(0));
      // The extra check box is created only when this config flag is on; otherwise extraCheckField
      // stays null, and any reader must allow for that.
      if (this.Config.isEnabled(STRINGS[40])) {
         this.extraCheckField = new CheckField(panel, this.settings.getText(STRINGS[12]), true);
      }
      this.noteField = new TextField(panel, this.settings.getText(STRINGS[24]), "", 255);
      return panel;
   }
   
   /**
    * With showPaths true it builds the path sections and stops if the shared counter array is
    * non-null; with showPaths false it builds only the option fields, and with a null array it
    * builds both.
    */
   private void refreshPanel(Composite parent, boolean showPaths) {
      Counter[] saved = getSavedArrays();
      if (showPaths) {
         this.buildPathFields(parent);
         if (saved != null) {
            return;
         }
      }
      this.buildOptionFields(parent);
   }

   private Composite buildLayoutTab(Composite composite) {
      Composite outer = shop.Widgets.createGrid(composite, 1);
      Composite header = shop.Widgets.createGrid(outer, 2);
      header.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
      this.comboField = new ComboField(header, this.settings.getText(STRINGS[7]), layoutChoices, STRINGS[41]);
      Composite body = shop.Widgets.createGrid(outer, 1);
      body.setLayoutData(new GridData(GridData.FILL_BOTH));
      // The intersection cast makes the lambda serializable as well as a Listener. Each selection
      // first clears the body so old sections don't pile up with new ones, then index 0 builds
      // path fields and any other index builds option fields; layout(true) and initializeBounds
      // resize for the new contents.
      this.comboField.addListener(SWT.Selection, (Listener & Serializable) event -> {
         shop.Widgets.clear(body);
         this.refreshPanel(body, this.comboField.getSelectionIndex() == 0);
         body.layout(true);
         this.initializeBounds();
      });
      // The first build shows the path fields regardless of which entry the combo starts on.
      this.refreshPanel(body, true);
      return outer;
   }
   
   private void buildPathFields(Composite parent) {
      Composite panel = shop.Widgets.createGrid(parent, 2);
      // sectionTwo is shared with buildOptionFields, so it holds whichever panel was built most
      // recently.
      this.sectionOne = new ItemSection(panel, choicesA, this.settings.getText(STRINGS[25]), 13)
            .withKey(STRINGS[37]);
      this.sectionTwo = new ItemSection(panel, choicesB, this.settings.getText(STRINGS[11]), 13)
            .withKey(STRINGS[27]);
   }
   
   private void buildOptionFields(Composite parent) {
      Composite panel = shop.Widgets.createGrid(parent, 6);
      // The query is sorted before label and selected are applied; the filter and all three
      // sections below use the same key, STRINGS[1].
      QueryBuilder query = new QueryBuilder(this.queryData).sorted();
      this.filter = new Filter(panel, query.label(this.settings.getText(STRINGS[38])).selected(STRINGS[1]));
      this.sectionThree = new ItemSection(panel, choicesC, this.settings.getText(STRINGS[44]),
            13).withKey(STRINGS[1]);
      this.sectionFour = new ItemSection(panel, choicesD, this.settings.getText(STRINGS[31]),
            13).withKey(STRINGS[1]);
      // Overwrites the sectionTwo built by buildPathFields, with the same choicesB list but a
      // different label.
      this.sectionTwo = new ItemSection(panel, choicesB, this.settings.getText(STRINGS[45]),
            13).withKey(STRINGS[1]);
   }
   
   private Composite buildFilterTab(Composite parent) {
      Composite panel = shop.Widgets.createGrid(parent, 1);
      // Seven column headers, with T_NOREFRESHICON as the only flag; the table gets this page as
      // its first argument.
      this.filterTable = new FilterTable(this, panel,
            new String[] { STRINGS[28], STRINGS[33], STRINGS[20], STRINGS[18], STRINGS[23],
                  STRINGS[29], STRINGS[14] },
            EnumSet.of(TableFlags.T_NOREFRESHICON));
      this.commentField = new TextField(panel, STRINGS[16], "", 500);
      return panel;
   }
   
   private Composite buildToolTab(Composite parent) {
      Composite panel = shop.Widgets.createGrid(parent, 1);
      this.toolTable = new ToolTable(this, panel,
            new String[] { STRINGS[22], STRINGS[46], STRINGS[32] },
            EnumSet.of(TableFlags.T_NOREFRESHICON));
      return panel;
   }
   
   @Override
   protected boolean save() {
      // A failed validation returns false before prepareSave is tried, so the result is left
      // unchanged.
      if (!this.validate(this.settings)) {
         return false;
      }
      try {
         // setResult runs only if prepareSave returns without throwing; a ConfigException shows
         // its message and reports failure with false.
         this.setResult(this.Config.prepareSave(this.settings));
         return true;
      }
      catch (ConfigException e) {
         shop.Ui.showError(e.getMessage());
         return false;
      }
   }

   public static void setSavedArrays(Counter[] iSavedArrays) {
      TabbedSettingsPage.iSavedArrays = iSavedArrays;
   }

   public static Counter[] getSavedArrays() {
      return iSavedArrays;
   }

   // Decodes the string table: each segment is XOR-masked, the first part with key 30, the second with key 78.
   static {
      // The 47 slots cover the highest index the page reads, 46; the three-element counter array
      // set here is why refreshPanel skips option fields by default.
      String[] array = new String[47];
      Counter[] savedArray = new Counter[3];
      TabbedSettingsPage.setSavedArrays(savedArray);
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Data holds a first segment of 11 characters, then repeatedly one character giving the next
      // segment's length followed by that many characters; index starts at -1 so the increment at
      // the loop top lands on 0 and later steps past each length character.
      int segmentLength = 11;
      int index = -1;
      int key = 30;
      boolean secondPart = false;

      while (true) {
         index++;
         char[] chars = data.substring(index, index + segmentLength).toCharArray();
         int position = 0;
         do {
            int mask;
            // The mask cycles with period 7 over positions, and the effective XOR is key ^ mask:
            // position 0 with key 30 gives 30 ^ 24 = 6, and position 9 uses 9 % 7 = 2, so 30 ^ 21
            // = 11.
            switch (position % 7) {
            case 0:
               mask = 24;
               break;
            case 1:
               mask = 32;
               break;
            case 2:
               mask = 21;
               break;
            case 3:
               mask = 86;
               break;
            case 4:
               mask = 58;
               break;
            case 5:
               mask = 70;
               break;
            default:
               mask = 98;
               break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
         } while (position < chars.length);

         // count fills slots in order across both parts; interning makes equal decoded strings
         // share one instance.
         array[count++] = new String(chars).intern();
         index += segmentLength;
         if (index < dataLength) {
            segmentLength = data.charAt(index);
            continue;
         }
         // The first exhaustion resets the state for the second part with key 78 (position 0 then
         // uses 78 ^ 24 = 86); the second exhaustion ends the loop.
         if (secondPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         segmentLength = 11;
         index = -1;
         key = 78;
         secondPart = true;
      }

      // STRINGS is final, so this single assignment after both parts is its only value.
      STRINGS = array;
   }

   private TextField searchField;
   private CheckField checkField;
   private NumberField2 numberField;
   private DateTimePicker dateField;
   private DateTimePicker timeField;
   private CheckField extraCheckField;
   private TextField noteField;
   private ComboField comboField;
   private ItemSection sectionOne;
   private ItemSection sectionTwo;
   private ItemSection sectionThree;
   private ItemSection sectionFour;
   private Filter filter;
   private FilterTable filterTable;
   private TextField commentField;
   private ToolTable toolTable;

   /** The layout list: the first entry shows the path sections, the second the option fields. */
   private final java.util.ArrayList<String> layoutChoices = new java.util.ArrayList<>(java.util.List.of("Paths", "Options"));

   /** The server's lists the sections and the filter offer. */
   private final java.util.ArrayList<String> choicesA = new java.util.ArrayList<>(Config.getCurrent().getList("INCLUDE"));
   /**
    * Like choicesA, these copy config lists into new ArrayLists when the instance is created,
    * after super(dataSource) returns and before the constructor body runs.
    */
   private final java.util.ArrayList<String> choicesB = new java.util.ArrayList<>(Config.getCurrent().getList("EXCLUDE"));
   private final java.util.ArrayList<String> choicesC = new java.util.ArrayList<>(Config.getCurrent().getList("TYPES"));
   private final java.util.ArrayList<String> choicesD = new java.util.ArrayList<>(Config.getCurrent().getList("OPTIONS"));
   private final java.util.ArrayList<String> queryData = new java.util.ArrayList<>(Config.getCurrent().getList("FILTERS"));
}
