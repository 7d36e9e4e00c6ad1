/*
 * Builds the shared state and the value collection for a search-filter form whose widget fields
 * are package-visible and never assigned in this class. The constructor fills the type and
 * category option lists from two result sets: type rows come from the application state and
 * category rows from the current user session. Each list starts with an empty entry. collectValues
 * first checks the title and the category, then writes every field into the given object. It turns
 * each combo selection back into a row of the matching result set, and writes flags in YES_NO
 * form, with one range flag in ONE_ZERO form.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppBootstrap;
import app.Choice;
import app.login.UserSession;
import shop.BasePage2;
import shop.CheckField;

import tobject.TObject;
import tobject.TResult;

abstract class SearchFilterBase extends BasePage2 {
    /**
     * Starts with one empty entry, so combo index i maps to row i - 1 of typeResults, and index 0
     * means no type.
     */
    final ArrayList<String> typeOptions;
    final TResult categoryResults;
    final ArrayList<String> categoryOptions;
    shop.TextField codeField;
    shop.ComboField typeField;
    shop.TextField titleField;
    CheckField showExpired;
    CheckField showOld;
    /**
     * Filled once by the static initializer; the code uses its entries by index as object keys and
     * option texts.
     */
    private static final String[] strings;
    shop.NumberField pendingFlag;
    CheckField showHidden;
    shop.ComboField categoryField;
    final ArrayList<String> searchTerms;
    TObject criteria;
    private final TResult typeResults;
    shop.BasePanel extraParts;
    CheckField showClosed;
    CheckField showArchived;
    CheckField rangeField;
    CheckField excludeRetired;
    shop.NumberField includeFlagJ;
    shop.NumberField includeFlagK;
    shop.NumberField includeFlagI;
    shop.NumberField activeFlag;
    CheckField excludeLegacy;
    shop.ComboField statusField;

    static {
        // Decodes the string table from two encoded blocks.
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = 14;
        int pos = -1;
        int key = 24;
        boolean lastBlock = false;
        // Each pass cuts one chunk of partLength chars after pos and decodes it in place into the
        // next table slot.
        while (true) {
            char[] chars = data.substring(++pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                // Each char is XORed with key ^ mask, where mask repeats every seven positions;
                // for example, the char at index 8 takes the case 1 mask because 8 % 7 is 1.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();

            // After a chunk, the char at the new pos gives the next chunk's length, and the ++pos
            // in substring then steps past it. When the first block runs out, the loop switches to
            // the second block with a new key and starting length, and it publishes the table only
            // after that second block ends.
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
            }
            else if (lastBlock) {
                strings = decoded;
                break;
            }
            else {
                data = "";
                length = data.length();
                partLength = 21;
                pos = -1;
                key = 74;
                lastBlock = true;
            }
        }
    }

    SearchFilterBase(String title) {
        super(title);
        searchTerms = new ArrayList(
                Arrays.asList(new String[] { strings[3], strings[7] }));
        typeOptions = new ArrayList(List.of(""));
        categoryOptions = new ArrayList(List.of(""));
        setWidth(800);
        // Options are appended in result-row order, which keeps the index-minus-one lookup in
        // collectValues in step with the stored rows.
        typeResults = AppBootstrap.appState.findAll();
        typeOptions.addAll(typeResults.getValues(strings[20]));
        categoryResults = UserSession.getInstance().getResults();
        categoryOptions.addAll(categoryResults.getValues(strings[20]));
    }

    @Override
    protected boolean collectValues(TObject object) {
        String value;
        int i;

        // A failed required check stops collection at once and returns false.
        if (!checkRequired(titleField)) {
            return false;
        }


        object.put(strings[24], titleField.getValue());

        i = categoryField.getSelectionIndex();

        // The title has already been put at this point, so a missing category leaves the object
        // partly filled.
        if (!checkRequired(categoryField)) {
            return false;
        }

        // Example: selection index 3 reads row 2 of categoryResults; index 0 stores an empty
        // string instead of reading a row.
        value = (i == 0) ? ""
                : categoryResults.get(i - 1).get(strings[14]);
        object.put(strings[29], value);
        i = typeField.getSelectionIndex();
        value = (i == 0) ? ""
                : typeResults.get(i - 1).get(strings[22]);
        object.put(strings[19], value);

        // Each number field adds two entries, its numeric value and its check state formatted as
        // YES_NO.
        object.put(strings[8], activeFlag.getValue());
        object.put(strings[15],
                Choice.format(activeFlag.isChecked(), Choice.YES_NO));
        object.put(strings[6], pendingFlag.getValue());
        object.put(strings[28],
                Choice.format(pendingFlag.isChecked(), Choice.YES_NO));
        object.put(strings[17], includeFlagJ.getValue());
        object.put(strings[13],
                Choice.format(includeFlagJ.isChecked(), Choice.YES_NO));
        object.put(strings[9], includeFlagK.getValue());
        object.put(strings[12],
                Choice.format(includeFlagK.isChecked(), Choice.YES_NO));
        object.put(strings[23], includeFlagI.getValue());
        object.put(strings[10],
                Choice.format(includeFlagI.isChecked(), Choice.YES_NO));

        object.put(strings[26], showHidden.getValue(Choice.YES_NO));
        object.put(strings[1], showArchived.getValue(Choice.YES_NO));
        object.put(strings[2], showClosed.getValue(Choice.YES_NO));
        object.put(strings[0], showExpired.getValue(Choice.YES_NO));
        object.put(strings[25], showOld.getValue(Choice.YES_NO));
        object.put(strings[4], codeField.getValue());
        // Unlike the other check fields, this one is written as ONE_ZERO rather than YES_NO.
        object.put(strings[18], rangeField.getValue(Choice.ONE_ZERO));
        object.put(strings[11],
                statusField.getValue().equalsIgnoreCase(strings[3]) ? "" : "");

        object.put(strings[5], excludeLegacy.getValue(Choice.YES_NO));
        object.put(strings[16], excludeRetired.getValue(Choice.YES_NO));
        // The extra panel's values are concatenated with no separator into one string.
        object.put(strings[27],
                String.join("", extraParts.getResult().getValues(strings[21])));
        return true;
    }
}
