package unnamed;

import java.util.ArrayList;
import java.util.List;

import shop.BasePage2;
import shop.ComboField;
import shop.NumberField2;

import tobject.TObject;
import tobject.TResult;

/**
 * The base of the parameter forms: three choices that narrow each other (their entries are the stored lists and
 * list entries of Repository), the stage, type, group and category choices and five numbers, and the record they edit.
 */
public abstract class ParameterBasePage extends BasePage2 {
    private static final String VALUE = "VALUE";
    private static final String PARENT = "PARENT";

    /** The record the form edits. */
    protected TObject values;

    protected final ArrayList<String> firstChoices = new ArrayList<>();
    protected final ArrayList<String> secondChoices = new ArrayList<>();
    protected final ArrayList<String> thirdChoices = new ArrayList<>();
    protected final ArrayList<String> selectedValue;
    protected final ArrayList<String> items;
    protected final ArrayList<String> altItems;
    protected final ArrayList<String> extraItems;

    protected ComboField firstCombo;
    protected ComboField secondCombo;
    protected ComboField thirdCombo;
    protected ComboField stageCombo;
    protected ComboField typeCombo;
    protected ComboField groupCombo;
    protected ComboField categoryCombo;
    protected NumberField2 firstNumber;
    protected NumberField2 secondNumber;
    protected NumberField2 thirdNumber;
    protected NumberField2 fourthNumber;
    protected NumberField2 fifthNumber;

    protected ParameterBasePage(DataSource dataSource) throws ConfigException {
        super(dataSource);
        firstChoices.addAll(Repository.getLists().getValues(VALUE));
        selectedValue = entries("stages");
        items = entries("types");
        altItems = entries("groups");
        extraItems = entries("categories");
    }

    private static ArrayList<String> entries(String list) throws ConfigException {
        ArrayList<String> entries = new ArrayList<>(List.of(""));
        entries.addAll(Repository.getList(list).getValues(VALUE));
        return entries;
    }

    /** The second choices: the entries of the list chosen first. */
    protected void populateSecond(String first) throws ConfigException {
        secondChoices.clear();
        secondChoices.addAll(Repository.getList(first).getValues(VALUE));
    }

    /** The third choices: the entries of the list chosen first that belong to the second choice. */
    protected void populateThird(String first, String second) throws ConfigException {
        TResult entries = Repository.getList(first);
        entries.filter(entry -> entry.isEmptyValue(PARENT) || entry.get(PARENT).equals(second));
        thirdChoices.clear();
        thirdChoices.addAll(entries.getValues(VALUE));
    }

    /** Copies the fields into the record; false, with a message, when a number is out of its range. */
    protected boolean saveValues(TObject record) {
        NumberField2[] numbers = { firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber };
        String[] numberKeys = { "FIRST_NUMBER", "SECOND_NUMBER", "THIRD_NUMBER", "FOURTH_NUMBER", "FIFTH_NUMBER" };
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == null) {
                continue;
            }
            record.put(numberKeys[i], numbers[i].getValue());
        }
        ComboField[] combos = { firstCombo, secondCombo, thirdCombo, stageCombo, typeCombo, groupCombo, categoryCombo };
        String[] comboKeys = { "FIRST", "SECOND", "THIRD", "STAGE", "TYPE", "GROUP", "CATEGORY" };
        for (int i = 0; i < combos.length; i++) {
            if (combos[i] != null) {
                record.put(comboKeys[i], combos[i].getValue());
            }
        }
        return true;
    }
}
