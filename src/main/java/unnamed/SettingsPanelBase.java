/*
 * Shared base page for the settings forms. It holds the input controls a subclass creates, fixed
 * option lists and the combo items, and writes the controls' values back into a TObject record.
 * The constructor fills the lists from lookupStrings and loads the items from the data source;
 * collectValues later reads whichever fields a subclass assigned. Keys and values come from
 * lookupStrings, which the static initializer fills before any instance exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import tobject.TObject;
import tobject.TResult;

/**
 * Subclasses assign the protected control fields while building their contents; any field a
 * subclass never assigns stays null.
 */
abstract class SettingsPanelBase extends shop.BasePage2 {
   protected shop.TextField name;
   protected shop.CheckField extraInput;
   /**
    * Holds three fixed key/value pairs, added in the constructor.
    */
   final TResult results;
   protected shop.ComboField mainPicker;
   protected shop.ComboField baseCombo;
   protected shop.NumberField countSpinner;
   protected shop.NumberField limitSpinner;
   final ArrayList<String> optionsFirst;
   final ArrayList<String> optionsSecond;
   final ArrayList<String> optionsThird;
   protected shop.NumberField timeoutInput;
   protected final ArrayList<String> firstChoices;
   protected shop.NumberField durationInput;
   protected final ArrayList<String> secondChoices;
   protected shop.DateTimePicker dateInput;
   protected final ArrayList<String> thirdChoices;
   shop.TextField aliasInput;
   /**
    * Values read from each data source item under lookupStrings[28]; modes six and seven of the
    * subclass list them in a combo.
    */
   final ArrayList<String> items;
   protected shop.NumberField modePicker;
   private static final String[] lookupStrings;

   /**
    * Reads the feature flag once before the loop. When the flag is on, only the first item is
    * added, shop.Counter is raised by one (a counter at 4 becomes 5), and the loop stops. An empty
    * item list leaves items empty and the counter unchanged. The page is marked complete from the
    * start.
    */
   SettingsPanelBase(DataSource context) throws ConfigException {
      super(context);
      boolean enabled = FeatureFlags2.isEnabled();
      String[] firstValues = new String[]{lookupStrings[23], lookupStrings[17]};
      this.results = new TResult();
      this.optionsFirst = new ArrayList(Arrays.asList(firstValues));
      this.optionsSecond = new ArrayList(Arrays.asList(new String[]{lookupStrings[7], lookupStrings[15]}));
      this.optionsThird = new ArrayList(Arrays.asList(new String[]{lookupStrings[8], lookupStrings[9], lookupStrings[6]}));
      // firstChoices and secondChoices begin with an empty-string entry; thirdChoices does not.
      this.firstChoices = new ArrayList(Arrays.asList(new String[]{"", lookupStrings[4], lookupStrings[3], lookupStrings[26]}));
      this.secondChoices = new ArrayList(Arrays.asList(new String[]{"", lookupStrings[21], lookupStrings[29], lookupStrings[0]}));
      this.thirdChoices = new ArrayList(Arrays.asList(new String[]{lookupStrings[19], lookupStrings[13], lookupStrings[30], lookupStrings[14]}));
      this.items = new ArrayList();
      this.setComplete(true);
      this.results.add((new TObject()).putPair(lookupStrings[31], lookupStrings[11]));
      this.results.add((new TObject()).putPair(lookupStrings[32], lookupStrings[32]));
      this.results.add((new TObject()).putPair(lookupStrings[1], lookupStrings[18]));
      Iterator iterator = context.getItems(true).iterator();

      while(iterator.hasNext()) {
         TObject item = (TObject)iterator.next();
         this.items.add(item.get(lookupStrings[28]));
         if(enabled) {
            int count = shop.Counter.get();
            ++count;
            shop.Counter.set(count);
            break;
         }
      }

   }

   /**
    * Returns false and writes nothing when mainPicker has no value. Otherwise it always writes
    * name, the picker value and the baseCombo selection. It writes count and limit only when those
    * spinners have a value, and mode, alias and date only when those controls are shown. Timeout
    * and duration are written unconditionally before it returns true.
    */
   @Override
   protected boolean collectValues(TObject object) {
      if(!this.hasValue(this.mainPicker)) {
         return false;
      } else {
         object.put(lookupStrings[20], this.name.getValue());
         object.put(lookupStrings[22], this.mainPicker.getValue());
         object.put(lookupStrings[25], this.baseCombo.getSelection());
         if(this.hasValue(this.countSpinner)) {
            object.put(lookupStrings[16], this.countSpinner.getValue());
         }

         if(this.hasValue(this.limitSpinner)) {
            object.put(lookupStrings[2], this.limitSpinner.getValue());
         }

         if(this.isShown(this.modePicker)) {
            object.put(lookupStrings[24], this.modePicker.getValue());
         }

         if(this.isShown(this.aliasInput)) {
            object.put(lookupStrings[27], this.aliasInput.getValue());
         }

         if(this.isShown(this.dateInput)) {
            object.put(lookupStrings[10], this.dateInput.getTime());
         }

         object.put(lookupStrings[12], this.timeoutInput.getValue());
         object.put(lookupStrings[5], this.durationInput.getValue());
         return true;
      }
   }

   static {
      // Same scheme as the subclass initializer: 33 slots, a first segment length of 4 in both
      // blobs, keys 126 then 24, and its own seven-entry mask cycle.
      String[] strings = new String[33];
      int count = 0;
      // Two encoded blobs of length-prefixed segments, each blob with its own key
      String data = "";
      int dataLength = "".length();
      int segmentLength = 4;
      int key = 126;
      int position = -1;
      boolean lastBlob = false;

      while (true) {
         position++;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 6;
               break;
            case 1:
               mask = 74;
               break;
            case 2:
               mask = 66;
               break;
            case 3:
               mask = 21;
               break;
            case 4:
               mask = 29;
               break;
            case 5:
               mask = 74;
               break;
            default:
               mask = 109;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);

         strings[count++] = new String(chars).intern();
         if ((position += segmentLength) < dataLength) {
            // The char after a segment gives the next segment's length; the increment at the top
            // of the loop skips it.
            segmentLength = data.charAt(position);
            continue;
         }

         // The second exhaustion ends the loop; the first switches to the second blob.
         if (lastBlob) {
            break;
         }

         data = "";
         dataLength = "".length();
         segmentLength = 4;
         key = 24;
         position = -1;
         lastBlob = true;
      }

      lookupStrings = strings;
   }
}
