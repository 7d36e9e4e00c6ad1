/*
 * Builds and saves an SWT settings form for one TObject record, choosing its input controls by the
 * record's type value. The constructor passes the data source to the base page and sets the title
 * and description from the record. createContents lays out a two-column grid and calls each
 * builder whose type constant matches. Each builder stores its controls in the base class's
 * protected fields, then addCommonControls adds the date and alias inputs. save depends on those
 * fields: the base collectValues copies them back into the same record, and the type then decides
 * whether ModeSetup.setup runs. Every label, key and type constant is an entry of decodedStrings,
 * which the static initializer fills once.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.Ui;
import shop.Widgets;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.func.MyShop;

import tobject.TObject;

public class SettingsPanel3 extends SettingsPanelBase {
   /**
    * Fifty strings produced by the static initializer; the code reads them by index, so their
    * order must match the order in which the segments are decoded.
    */
   private static final String[] decodedStrings;
   /** The settings record the form edits, and its time field. */
   private TObject settings;
   /**
    * Assigned only by modes one, two, six and seven; the other modes leave it null.
    */
   private NumberField2 timeInput;

   /**
    * The base constructor runs first, loading the combo items from the context, and may throw
    * ConfigException. The description is decodedStrings[19] followed by the record's value under
    * decodedStrings[20], the same key the name field edits.
    */
   public SettingsPanel3(DataSource context, TObject settings) throws ConfigException {
      super(context);
      this.settings = settings;
      this.setTitle(decodedStrings[9]);
      this.setDescription(decodedStrings[19] + this.settings.get(decodedStrings[20]));
   }

   /**
    * Adds the date and alias inputs that every mode places last in the grid. The date starts from
    * the string stored under decodedStrings[43], parsed by MyShop.parseDate. The alias input reads
    * key decodedStrings[22] and has 255 as its last argument.
    */
   private void addCommonControls(Composite parent) {
      this.dateInput = new DateTimePicker(parent, this.settings.getDisplay(decodedStrings[46]), MyShop.parseDate(this.settings.get(decodedStrings[43])));
      this.aliasInput = new TextField(parent, this.settings.getDisplay(decodedStrings[45]), this.settings.get(decodedStrings[22]), 255);
   }

   /**
    * Creates, in grid order, a TextField for the type key, then name, the extra checkbox, a count
    * spinner with bounds arguments 1 and 99, and the time input. The first TextField is not kept
    * in any field, so collectValues never reads it back.
    */
   private void buildModeOne(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.countSpinner = new NumberField(parent, this.settings.getDisplay(decodedStrings[49]), this.settings.getInt(decodedStrings[49]), 1, 99);
      // A stored value equal to decodedStrings[7], ignoring case, is replaced by
      // decodedStrings[48], the same string passed as the time input's fifth argument; any other
      // value passes through unchanged.
      String value = this.settings.get(decodedStrings[29]);
      if (value.equalsIgnoreCase(decodedStrings[7])) {
         value = decodedStrings[48];
      }

      // Modes one, six and seven pass identical extra arguments here: two strings, the numbers 60
      // and 1440, and a trailing string.
      this.timeInput = new NumberField2(parent, this.settings.getDisplay(decodedStrings[29]), value, decodedStrings[27], decodedStrings[48], 60, 1440, decodedStrings[30]);
      this.addCommonControls(parent);
   }

   /**
    * Unlike the other modes, the labels come from keys [16], [36], [13] and [11], while the values
    * are read from [28], [20], [1] and [0]. The number field goes into durationInput rather than
    * countSpinner.
    */
   private void buildModeTwo(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[16]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[36]), this.settings.get(decodedStrings[20]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[13]), this.settings.getBool(decodedStrings[1]));
      super.durationInput = new NumberField(parent, this.settings.getDisplay(decodedStrings[11]), this.settings.getInt(decodedStrings[0]), 1, 99);
      // Uses decodedStrings[35] when the record's decodedStrings[33] value equals
      // decodedStrings[24] ignoring case; otherwise it uses the stored time value as is, without
      // the substitution the other timed modes apply.
      String value = this.settings.get(decodedStrings[33]).equalsIgnoreCase(decodedStrings[24]) ? decodedStrings[35] : this.settings.get(decodedStrings[29]);

      // Same numbers, 60 and 1440, as the other timed modes, but a different fourth string ([39])
      // and trailing string ([38]).
      this.timeInput = new NumberField2(parent, this.settings.getDisplay(decodedStrings[29]), value, decodedStrings[39], decodedStrings[48], 60, 1440, decodedStrings[38]);
      this.addCommonControls(parent);
   }

   /**
    * Fills modePicker and timeoutInput instead of a count or time input. modePicker has bounds 1
    * and 5, reads key [5] and takes its label from [18]; timeoutInput takes 1 to 9999 with
    * trailing string [37].
    */
   private void buildModeThree(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.modePicker = new NumberField(parent, this.settings.getDisplay(decodedStrings[18]), this.settings.getInt(decodedStrings[5]), 1, 5);
      super.timeoutInput = new NumberField(parent, this.settings.getDisplay(decodedStrings[41]), this.settings.getInt(decodedStrings[42]), 1, 9999, decodedStrings[37]);
      this.addCommonControls(parent);
   }

   /**
    * Matches mode one up to the count spinner, then adds a timeout input whose label and value
    * both use key [42] and whose trailing string is [31], not mode three's [37].
    */
   private void buildModeFour(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.countSpinner = new NumberField(parent, this.settings.getDisplay(decodedStrings[49]), this.settings.getInt(decodedStrings[49]), 1, 99);
      super.timeoutInput = new NumberField(parent, this.settings.getDisplay(decodedStrings[42]), this.settings.getInt(decodedStrings[42]), 1, 9999, decodedStrings[31]);
      this.addCommonControls(parent);
   }

   /**
    * The only mode that fills limitSpinner, which reads key [6] and has an empty trailing string;
    * it adds no time, count or timeout input.
    */
   private void buildModeFive(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.limitSpinner = new NumberField(parent, this.settings.getDisplay(decodedStrings[17]), this.settings.getInt(decodedStrings[6]), 1, 99, "");
      this.addCommonControls(parent);
   }

   /**
    * Mode one's controls plus a mainPicker combo that lists the base class's items with an empty
    * initial selection. The count label comes from [14], but its value comes from [49].
    */
   private void buildModeSix(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.mainPicker = new ComboField(parent, this.settings.getDisplay(decodedStrings[40]), super.items, "");
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.countSpinner = new NumberField(parent, this.settings.getDisplay(decodedStrings[14]), this.settings.getInt(decodedStrings[49]), 1, 99);
      String value = this.settings.get(decodedStrings[29]);
      if (value.equalsIgnoreCase(decodedStrings[7])) {
         value = decodedStrings[48];
      }

      this.timeInput = new NumberField2(parent, this.settings.getDisplay(decodedStrings[29]), value, decodedStrings[27], decodedStrings[48], 60, 1440, decodedStrings[30]);
      this.addCommonControls(parent);
   }

   /**
    * Same as mode six, except the combo's label and initial selection come from the record's
    * decodedStrings[44] value, and the count label uses [49].
    */
   private void buildModeSeven(Composite parent) {
      new TextField(parent, this.settings.getDisplay(decodedStrings[28]), this.settings.get(decodedStrings[28]));
      super.name = new TextField(parent, this.settings.getDisplay(decodedStrings[20]), this.settings.get(decodedStrings[20]));
      super.mainPicker = new ComboField(parent, this.settings.getDisplay(decodedStrings[44]), super.items, this.settings.get(decodedStrings[44]));
      super.extraInput = new CheckField(parent, this.settings.getDisplay(decodedStrings[1]), this.settings.getBool(decodedStrings[1]));
      super.countSpinner = new NumberField(parent, this.settings.getDisplay(decodedStrings[49]), this.settings.getInt(decodedStrings[49]), 1, 99);
      String value = this.settings.get(decodedStrings[29]);
      if (value.equalsIgnoreCase(decodedStrings[7])) {
         value = decodedStrings[48];
      }

      this.timeInput = new NumberField2(parent, this.settings.getDisplay(decodedStrings[29]), value, decodedStrings[27], decodedStrings[48], 60, 1440, decodedStrings[30]);
      this.addCommonControls(parent);
   }

   /**
    * Each type test is a separate if, so every builder whose constant matches runs, in the order
    * written, with mode two tested last. A type that matches no constant creates no controls in
    * the grid.
    */
   @Override
   public void createContents(Composite parent) {
      Composite grid = Widgets.createGrid(parent, 2);
      String type = this.settings.get(decodedStrings[28]);
      if (type.equalsIgnoreCase(decodedStrings[21])) {
         this.buildModeOne(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[47])) {
         this.buildModeThree(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[8])) {
         this.buildModeFour(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[3])) {
         this.buildModeFive(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[25])) {
         this.buildModeSix(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[26])) {
         this.buildModeSeven(grid);
      }

      if (type.equalsIgnoreCase(decodedStrings[12])) {
         this.buildModeTwo(grid);
      }

   }

   /**
    * Returns false when collectValues rejects the input, for example when mainPicker has no value.
    * Otherwise the type is read again after the values are written into the record and checked
    * against seven constants. Each match calls ModeSetup.setup with the same data source and
    * passes its return to setResult, so if several tests match, the last result is kept. With no
    * match, save still returns true.
    */
   @Override
   protected boolean save() {
      try {
         if (!this.collectValues(this.settings)) {
            return false;
         }

         String type = this.settings.get(decodedStrings[28]);

         try {
            if (type.equalsIgnoreCase(decodedStrings[34])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            if (type.equalsIgnoreCase(decodedStrings[2])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            if (type.equalsIgnoreCase(decodedStrings[23])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            // Unlike the other tests, this is a substring match on the lower-cased type, so a
            // constant that contains upper-case letters never matches.
            if (type.toLowerCase().contains(decodedStrings[32])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            if (type.equalsIgnoreCase(decodedStrings[4])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            if (type.equalsIgnoreCase(decodedStrings[10])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }
         } catch (ConfigException e) {
            throw asChecked(e);
         }

         try {
            if (type.equalsIgnoreCase(decodedStrings[15])) {
               this.setResult(ModeSetup.setup(super.dataSource));
            }

            // Reached for every type, matched or not, once the earlier tests finish without an
            // exception.
            return true;
         } catch (ConfigException e) {
            throw asChecked(e);
         }
      } catch (ConfigException e) {
         // Each inner catch rethrows through asChecked to here, so any ConfigException from setup
         // ends with its message shown and false returned, just as for rejected input.
         Ui.showError(e.getMessage());
         return false;
      }
   }

   static {
      // Fifty slots, one per segment across both blobs; count advances by one for each decoded
      // segment.
      String[] strings = new String[50];
      int count = 0;
      // Two encoded blobs of length-prefixed segments, each blob with its own key
      String data = "";
      int dataLength = "".length();
      // The first segment's length is fixed here; each later length is the char value stored just
      // before that segment.
      int segmentLength = 11;
      int key = 72;
      // Starts at -1 because the loop increments position before each read, so the first segment
      // begins at 0.
      int position = -1;
      boolean lastBlob = false;

      while (true) {
         position++;
         // Trace: position -1 becomes 0 and chars 0 to 10 are read. Position then moves to 11, the
         // char at 11 gives the next length, and the increment at the top skips it, so the next
         // segment starts at 12.
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask repeats every seven characters, so the eighth char uses the first char's
            // mask. Each char is XORed with key ^ mask, and applying the same XOR twice restores
            // the input.
            switch (index % 7) {
            case 0:
               mask = 47;
               break;
            case 1:
               mask = 22;
               break;
            case 2:
               mask = 10;
               break;
            case 3:
               mask = 10;
               break;
            case 4:
               mask = 91;
               break;
            case 5:
               mask = 85;
               break;
            default:
               mask = 54;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);

         // Interning makes equal strings share one instance; the slot index is the segment's place
         // across both blobs in order.
         strings[count++] = new String(chars).intern();
         // Another segment follows only while the advanced position is still inside the current
         // blob.
         if ((position += segmentLength) < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }

         // The second time a blob runs out, the loop ends; the first time, the state resets for
         // the second blob with its own key and first length.
         if (lastBlob) {
            break;
         }

         data = "";
         dataLength = "".length();
         segmentLength = 7;
         key = 41;
         position = -1;
         lastBlob = true;
      }

      decodedStrings = strings;
   }

   /**
    * Returns its argument unchanged, so throw asChecked(e) rethrows the same exception object to
    * the outer catch in save.
    */
   private static ConfigException asChecked(ConfigException exception) {
      return exception;
   }
}
