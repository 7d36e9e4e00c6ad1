/*
 * An abstract form page that gathers values from many filters, checks, text and number fields into
 * a TObject record. Its constructor fills shared lists and the user value before the page is used.
 * collectValues then walks the fields in a fixed order, stopping with false on a failed required
 * check and mostly skipping fields that are not shown. Every literal key and choice comes from a
 * static string table that is built once when the class loads, so field initializers that call
 * string() can already use it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Choice;
import shop.BasePage2;
import shop.BasePanel;
import shop.CheckField;
import shop.Counter;
import shop.Filter;
import shop.NumberField;
import shop.LabelField2;
import shop.NumberField2;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

abstract class RecordBuilder extends BasePage2
{
  /**
   * Each choice list is a mutable copy of fixed entries taken from the string table, so later code
   * may add to or remove from it without touching the table.
   */
  final ArrayList<String>
  firstChoices = new ArrayList<>
   (Arrays.asList
    (
      string (34),
      string (72),
      string (44)));

  final ArrayList<String>
  secondChoices = new ArrayList<>
   (Arrays.asList
    (
      string (68),
      string (17),
      string (24)));

  final ArrayList<String>
  thirdChoices = new ArrayList<>
   (Arrays.asList
    (
      string (64),
      string (78),
      string (68)));

  final ArrayList<String>
  fourthChoices = new ArrayList<>
   (Arrays.asList
    (
      string (50),
      string (86)));

  final ArrayList<String>
  fifthChoices = new ArrayList<>
   (Arrays.asList
    (
      string (32),
      string (82)));

  final ArrayList<String>
  sixthChoices = new ArrayList<>
   (Arrays.asList
    (
      string (64),
      string (79),
      string (61)));

  /**
   * Starts with one empty entry; the constructor appends the configured list after it, so the
   * empty entry always stays first.
   */
  final ArrayList<String>
  configValues = new ArrayList<>
   (List.of
    (
      ""));

  /**
   * Starts empty and is filled only by loadMatchingValues during construction.
   */
  final ArrayList<String>
  matchingValues = new ArrayList<>();

  /**
   * Like configValues, an empty first entry followed by the list read from the preferences.
   */
  final ArrayList<String>
  preferenceValues = new ArrayList<>
   (List.of
    (
      ""));

  final ArrayList<String>
  seventhChoices = new ArrayList<>
   (Arrays.asList
    (
      string (16),
      string (40),
      string (65)));

  final ArrayList<String>
  eighthChoices = new ArrayList<>
   (Arrays.asList
    (
      string (74),
      string (27)));

  final ArrayList<String>
  ninthChoices = new ArrayList<>
   (Arrays.asList
    (
      string (54),
      string (60)));

  final ArrayList<String>
  tenthChoices = new ArrayList<>
   (Arrays.asList
    (
      string(68),
      string(38),
      string(53),
      string(28)));

  final ArrayList<String>
  eleventhChoices = new ArrayList<>
   (Arrays.asList
    (
      string(85),
      string(55)));

  final ArrayList<String>
  twelfthChoices = new ArrayList<>
   (Arrays.asList
    (
      string(78),
      string(64),
      string(58),
      string(30)));

  final ArrayList<String>
  thirteenthChoices = new ArrayList<>
   (Arrays.asList
    (
      string(70),
      string(66)));

  BasePanel           panel;

  Filter              requiredFilter;

  LabelField2         labelField;

  TextField           requiredText;

  TextField           firstText;

  Filter              fourthFilter;

  CheckField          eighthCheck;

  CheckField          ninthCheck;

  Filter              typeFilter;

  Filter              eighthFilter;

  final ArrayList<String>
  fourteenthChoices = new ArrayList<>
   (Arrays.asList
    (
      string(18),
      string(56)));

  Filter              tenthFilter;

  Filter              firstFilter;

  TextField           secondText;

  Filter              sixthFilter;

  NumberField2        firstNumber;

  Filter              fifthFilter;

  NumberField2        secondNumber;

  CheckField          thirdCheck;

  TextField           thirdText;

  TextField           fourthText;

  TextField           fifthText;

  TextField           sixthText;

  Filter              ninthFilter;

  Filter              eleventhFilter;

  CheckField          seventhCheck;

  CheckField          fourthCheck;

  CheckField          fifthCheck;

  CheckField          sixthCheck;

  Filter              twelfthFilter;

  Filter              thirteenthFilter;

  Filter              seventhFilter;

  Filter              fourteenthFilter;

  NumberField2        thirdNumber;

  /**
   * Set in the constructor from the user object fetched through the data source.
   */
  String              userValue;

  String              recordId;

  CheckField          firstCheck;

  CheckField          secondCheck;

  Filter              secondChildFilter;

  Filter              parentFilter;

  Filter              firstChildFilter;

  Filter              secondFilter;

  Filter              thirdFilter;

  NumberField         inputField;

  final ArrayList<String>
  fifteenthChoices = new ArrayList<>
   (Arrays.asList
    (
      string(83),
      string(3),
      string(57)));

  final int           defaultSize = 200;

  /**
   * Holds 92 entries, so valid indices for string() run from 0 to 91.
   */
  private static final String[] strings;
  
  // Decodes the string table: each part is a run of chunks, every chunk
  // after the first is preceded by its length character.
  static
  {
    String[] decoded = new String[92];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is held as a char and used as an int; each later chunk's length is
    // read from the data itself.
    char chunkLength = '\u0010';
    // Starts at -1 because every pass first steps over one character, which for the first chunk
    // puts the start at 0.
    int position = -1;
    // Each part is XORed with its own key together with a position mask.
    int key = 98;
    boolean lastPart = false;

    while (true)
    {
      // Steps over the length character that comes before the chunk.
      position++;
      char[] characters = data.substring (position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask repeats every seven characters, counted from the start of each chunk rather
        // than from the start of the data.
        switch (index % 7)
        {
        case 0:
          mask = 38;
          break;
        case 1:
          mask = 14;
          break;
        case 2:
          mask = 65;
          break;
        case 3:
          mask = 90;
          break;
        case 4:
          mask = 2;
          break;
        case 5:
          mask = 52;
          break;
        default:
          mask = 9;
        }
        // XOR with the same value is its own inverse, so this one step both encodes and decodes.
        characters[index] = (char) (characters[index] ^ (key ^ mask));
        index++;
      }
      while (index < characters.length);

      // Interned, so equal entries in the table share a single String instance.
      decoded[count++] = new String (characters).intern();
      position += chunkLength;
      // When data remains, the character at the new position gives the length of the next chunk,
      // and the loop repeats.
      if (position < dataLength)
      {
        chunkLength = data.charAt (position);
        continue;
      }

      // The second part is the last one, so the loop ends once its data runs out.
      if (lastPart)
        break;

      // Switches to the second part, which has its own first chunk length and its own key.
      data = "";
      dataLength = data.length();
      chunkLength = '\t';
      position = -1;
      key = 112;
      lastPart = true;
    }

    strings = decoded;
  }

  /**
   * No bounds check is made, so an index outside 0..91 throws ArrayIndexOutOfBoundsException.
   */
  private static String string (int index)
  {
    return strings[index];
  }

  /**
   * Matching values are loaded before the config and preference lists are added, and each step
   * throws ConfigException without catching it. Inside the try block, setComplete(true) runs only
   * after the user value is read, so a failed user lookup leaves the page incomplete.
   */
  RecordBuilder (String id, DataSource dataSource) throws ConfigException
  {
    super (dataSource);
    setWidth (1024);
    recordId = id;
    loadMatchingValues();
    TObject config = dataSource.getConfig();
    configValues.addAll (config.getList (string (45)));

    ObjectTabs.getSharedState();
    TObject preferences = dataSource.getPreferences();
    preferenceValues.addAll (preferences.getList (string (51)));

    try
    {
      TObject user = dataSource.getUser (true);
      userValue = user.get (string (62));
      setComplete (true);

      // When Counter reports a nonzero count, the shared state is replaced with a new zeroed array
      // of three ints.
      if (Counter.get() != 0)
        ObjectTabs.setSharedState (new int[3]);
    }

    catch (ConfigException ex)
    {
      // passThrough hands back the same exception, so the caller sees the original
      // ConfigException.
      throw passThrough (ex);
    }
  }

  /**
   * Loads every record, keeps only the rows whose value under one key equals a fixed string,
   * ignoring case, and appends another column of the kept rows to matchingValues.
   */
  private void loadMatchingValues()
  throws ConfigException
  {
    TResult result = RecordParser.loadAll (true);
    result.filter (row ->
    {
      return
      row.get (string(9))
        .equalsIgnoreCase (string(41));});

    matchingValues.addAll (result.getValues (string(81)));
  }

  /**
   * When the value under one key is empty, id becomes 2 and the default label is kept; otherwise
   * id is read as an int from a different key. Only 0 and 1 choose their own labels, and any other
   * id, such as 5, falls back to the default.
   */
  protected String getTypeLabel (TObject rec)
  {
    int id = rec.isEmptyValue (string (59)) ? 2 : rec.getInt (string (10));
    String text = string (11);

    if (id == 0)
      text = string (73);

    if (id == 1)
      text = string (67);

    return text;
  }

  /**
   * Returns false as soon as a required field fails its check, and the record keeps whatever was
   * put before that point; for example the required filter's selection is stored before that
   * filter is checked. Returns true once every field has been copied.
   */
  @Override
  protected boolean collectValues (TObject record)
  {
    record.put (string (52), requiredFilter.getSelected());
    if (! checkRequired (requiredFilter)) return false;
    if (! checkRequired (requiredText)) return false;
    record.put (string (19), requiredText.getText());
    // Fields that may be hidden are read only when shown, so their keys are left untouched in the
    // record otherwise.
    if (isShown (labelField))
    {
      if (! checkRequired (labelField)) return false;
      record.put (string (22), labelField.getValue());
    }

    if (isShown (seventhCheck))
    {
      record.put (string (75), seventhCheck.getValue (Choice.YES_NO));
    }

    if (isShown (fourthFilter))
      record.put (string (7), fourthFilter.getSelected());
    record.put (string (76), firstText.getText());
    record.put (string (20), firstNumber.getNumber());
    record.put (string (63), fourthCheck.getValue (Choice.YES_NO));
    record.put (string (23), fifthCheck.getValue (Choice.YES_NO));
    if (isShown (sixthCheck))
      record.put (string (14), sixthCheck.getValue (Choice.YES_NO));

    if (isShown (eighthFilter))
    {
      record.put (string (0), eighthFilter.getSelected());
    }

    record.put (string (84), thirdNumber.getNumber());
    if (isShown (seventhFilter))
    {
      record.put (string (42), seventhFilter.getSelected());
    }

    record.put (string (12), tenthFilter.getSelected());
    // The second number and the input field are written only when they hold a value, whether or
    // not they are shown.
    if (hasValue (secondNumber))
      record.put (string (6), secondNumber.getNumber());
    record.put (string (2), thirdCheck.getValue (Choice.YES_NO));
    record.put (string (77), secondText.getText());
    if (isShown (thirdText))
      record.put (string (13), thirdText.getText());
    if (isShown (fourthText))
    {
      record.put (string (35), fourthText.getText());
      record.put (string (21), fifthText.getText());
    }

    record.put (string (87), sixthText.getText());
    if (isShown (sixthFilter))
      record.put (string (1), sixthFilter.getSelected());

    if (isShown (firstFilter))
      record.put (string (4), firstFilter.getSelected());

    if (isShown (ninthFilter))
      record.put (string (5), ninthFilter.getSelected());

    if (isShown (fifthFilter))
      record.put (string (69), fifthFilter.getSelected());

    record.put (string (89), eleventhFilter.getSelected());
    record.put (string (46), twelfthFilter.getSelected());
    if (isShown (thirteenthFilter))
      record.put (string (8), thirteenthFilter.getSelected());

    if (isShown (fourteenthFilter))
      record.put (string (15), fourteenthFilter.getSelected());

    // The checkbox is stored as one of two fixed strings rather than as a yes/no choice.
    if (isShown (firstCheck))
    {
      record.put (string (25), firstCheck.isChecked() ?
        string (49) : string (47));
    }

    if (isShown (secondFilter))
      record.put (string (90), secondFilter.getSelected());

    // The second check is written only when a value already in the record does not equal a fixed
    // string.
    if (isShown (secondCheck))
    {
      if (! record.get (string (48)).equalsIgnoreCase (string (39)))
      record.put (string (29), secondCheck.isChecked() ?
        string (80) : string (71));
    }

    // This runs after the second filter's selection is stored under the same key, so when the box
    // is checked and that selection matches, the key is set to the checked value even if the line
    // above skipped it.
    if (isShown (secondCheck) && secondCheck.isChecked())
      if (record.get (string (90)).equalsIgnoreCase (string (43)))
        record.put (string (29), string (80));

    if (isShown (thirdFilter))
      record.put (string (33), thirdFilter.getSelected());

    // The child filters are recorded only while the parent filter is shown.
    if (isShown (parentFilter))
    {
      record.put (string (31), parentFilter.getSelected());
      if (isShown (firstChildFilter))
        record.put (string (88), firstChildFilter.getSelected());
      if (isShown (secondChildFilter))
        record.put (string (26), secondChildFilter.getSelected());
    }

    if (isShown (eighthCheck))
      record.put (string (36), eighthCheck.getValue (Choice.YES_NO));
    if (isShown (ninthCheck))
      record.put (string (37), ninthCheck.getValue (Choice.YES_NO));

    if (isShown (typeFilter))
      record.put (string (10), typeFilter.getSelected());

    if (hasValue (inputField))
      record.put (string (91), inputField.getValue());

    return true;
  }
  /**
   * Returns its argument unchanged, so a catch block can rethrow the same exception with throw.
   */
  private static ConfigException passThrough (ConfigException ex)
  {
    return ex;
  }
}
