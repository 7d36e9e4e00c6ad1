package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Counter;
import shop.LabelField;
import shop.OptionDialog;
import shop.Widgets;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ObjectDetailPage extends BasePanel {

  final PageContext3 outer;
  private static final String[] STRINGS;

  // decodes the string table
  static {
    String[] table = new String[73];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    char chunkLength = '\u000e';
    int pos = -1;
    decode: while (true) {
      int key = 4;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seed = key;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int end = limit;
            char[] current = buffer;
            int currentSeed = seed;
            limit = end;
            if (end <= index) {
              String decoded = new String(buffer).intern();
              int lastLimit = limit;
              switch (mode) {
                case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  STRINGS = table;
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < length) {
                    chunkLength = data.charAt(pos);
                    continue decode;
                  }
                  data = "";
                  length = "".length();
                  chunkLength = '\n';
                  pos = -1;
                  break;
              }
              key = 1;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = seed;
          char[] target = buffer;
          int at = index;
          while (true) {
            char[] dest = target;
            int destIndex = at;
            int destMask = mask;
            char ch = target[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 82;
                break;
              case 1:
                salt = 123;
                break;
              case 2:
                salt = 54;
                break;
              case 3:
                salt = 12;
                break;
              case 4:
                salt = 45;
                break;
              case 5:
                salt = 12;
                break;
              default:
                salt = 7;
                break;
            }
            dest[destIndex] = (char) (ch ^ (destMask ^ salt));
            index++;
            if (seed != 0) {
              pending = 1;
              break;
            }
            mask = seed;
            target = buffer;
            at = seed;
          }
        }
      }
    }
  }

  ObjectDetailPage(PageContext3 context, Composite parent, String[] options) {
    outer = context;
    super(parent, options);
  }

  @Override
  protected void onRefresh() {

    this.refresh();
  }

  @Override
  protected TResult loadResult() {

    try {
      outer.current = outer.session.getConfig().get(STRINGS[7]);

      return outer.session.loadResult();
    } catch (ConfigException e) {
      shop.Ui.showError(e.getMessage());
    }

    return null;
  }

  @Override
  protected void invalidate() {

    outer.session.selectAction(ActionIds.SERVERS);
  }

  @Override
  protected TObject getItem() {

    return outer.session.find(STRINGS[8]);
  }

  @Override
  protected void openDialog() {

    new LoadTask2(this, outer.session, outer.current).execute();
  }

  @Override
  protected boolean isValid(TObject object) {

    return true;
  }

  @Override
  public void applyDefaults() {

    ConfigReader reader = new ConfigReader(outer.session);

    if (reader.exists()) {
      select(STRINGS[65], reader.getValues().get(STRINGS[65]));
    }
  }

  @Override
  public void onSelect(TObject object) {

    setChanged(new ObjectConverter(outer.session, object).convert());
  }

  @Override
  public void onDelete(TObject object) {

    String name = object.getText(STRINGS[65]);
    OptionDialog dialog = new OptionDialog(STRINGS[1] + name);

    if (dialog.open()) {
      try {
        outer.session.deleteObject(object.get(STRINGS[65]));
        setChanged(true);
      } catch (ConfigException e) {
        shop.Ui.showError(e.getMessage());
      }
    }
  }

  @Override
  protected void fillDetails(Composite parent, TObject object) {

    double rounded;
    Double summa1;
    Double summa2;
    Double summa3;
    String duration;
    Composite column1;
    Composite column2;
    Composite column3;
    Composite column4;
    Composite row = createDetailArea(3);
    column1 = Widgets.createGrid(row, 2);
    column2 = Widgets.createGrid(row, 2);
    Counter[] counters = SettingsPanel.getSharedHandles();

    column3 = Widgets.createGrid(row, 2);

    new LabelField(column1, object.getDisplay(STRINGS[57]), object.get(STRINGS[65])).create();
    new LabelField(column1, object.getDisplay(STRINGS[4]), object.get(STRINGS[69]));

    new LabelField(column1, object.getDisplay(STRINGS[27]), object.get(STRINGS[17]));
    new LabelField(column1, STRINGS[21], object.get(STRINGS[71]));
    new LabelField(column1, STRINGS[39], Boolean.valueOf(object.getBool(STRINGS[32]))).setTooltip(STRINGS[55]);

    new LabelField(column1, object.getDisplay(STRINGS[13]), object.get(STRINGS[6]));
    new LabelField(column1, object.getDisplay(STRINGS[63]), ValueFormatter.format(object.get(STRINGS[23])));

    new LabelField(column1, object.getDisplay(STRINGS[25]), object.get(STRINGS[59]));
    new LabelField(column1, object.getDisplay(STRINGS[44]), object.get(STRINGS[33]));

    new LabelField(column2, object.getDisplay(STRINGS[34]), object.get(STRINGS[67]));
    new LabelField(column2, object.getDisplay(STRINGS[10]), object.get(STRINGS[29]));

    if (object.containsKey(STRINGS[38])) {
      new LabelField(column2, object.getDisplay(STRINGS[28]), Boolean.valueOf(object.getBool(STRINGS[28])));
    }

    if (object.containsKey(STRINGS[12])) {
      new LabelField(column2, object.getDisplay(STRINGS[41]), object.get(STRINGS[41]));
    }

    new LabelField(column2, object.getDisplay(STRINGS[62]), object.get(STRINGS[52]));
    new LabelField(column2, object.getDisplay(STRINGS[42]), object.get(STRINGS[53]));
    new LabelField(column2, object.getDisplay(STRINGS[35]), object.get(STRINGS[19]));

    if (object.containsKey(STRINGS[18])) {
      new LabelField(column2, STRINGS[31], object.get(STRINGS[54]));
    }

    new LabelField(column2, STRINGS[40], object.get(STRINGS[22]));

    new LabelField(column3, object.getDisplay(STRINGS[60]), object.get(STRINGS[43]));
    new LabelField(column3, object.getDisplay(STRINGS[47]), object.get(STRINGS[36]));

    rounded = object.getRounded(STRINGS[68], 2);
    duration = rounded + STRINGS[2];

    if (rounded > 120) {
      duration = MyShop.round(Double.valueOf(rounded / 60), 1) + STRINGS[16];
    }

    if (rounded > 3600) {
      duration = MyShop.round(Double.valueOf(rounded / 60 / 60), 1) + STRINGS[37];
    }

    new LabelField(column3, object.getDisplay(STRINGS[20]), duration);

    // after the counter is bumped the empty percentage fields are added as well
    percentages: {
      if (object.getRounded(STRINGS[20], 0) > 0) {

        summa1 =  MyShop.round(Double.valueOf(100 * object.getDouble(STRINGS[66]) / object.getDouble(STRINGS[20])), 2);
        summa2 =  MyShop.round(Double.valueOf(100 * object.getDouble(STRINGS[3]) / object.getDouble(STRINGS[20])), 2);
        summa3 =  MyShop.round(Double.valueOf(100 * object.getDouble(STRINGS[11]) / object.getDouble(STRINGS[20])), 2);

        new LabelField(column3, object.getDisplay(STRINGS[70]), summa1 + STRINGS[14]);
        new LabelField(column3, object.getDisplay(STRINGS[46]), summa2 + STRINGS[49]);
        new LabelField(column3, object.getDisplay(STRINGS[61]), summa3 + STRINGS[49]);

        if (counters == null) {
          break percentages;
        }
        Counter.set(Counter.get() + 1);
      }
      new LabelField(column3, object.getDisplay(STRINGS[70]), "");
      new LabelField(column3, object.getDisplay(STRINGS[46]), "");
      new LabelField(column3, object.getDisplay(STRINGS[61]), "");
    }

    if (object.containsKey(STRINGS[0])) {
      new LabelField(column3, STRINGS[26], object.get(STRINGS[5]));
    }

    if (object.containsKey(STRINGS[51])) {
      new LabelField(column3, object.getDisplay(STRINGS[15]), object.get(STRINGS[15]));
    }

    if (object.containsKey(STRINGS[56])) {
      new LabelField(column3, object.getDisplay(STRINGS[50]), object.get(STRINGS[50]));
    }

    new LabelField(column3, object.getDisplay(STRINGS[48]), object.get(STRINGS[64]));
    
    if (object.containsKey(STRINGS[30])) {
        new LabelField(column3, object.getDisplay(STRINGS[9]), Boolean.valueOf(object.getBool(STRINGS[9])));
      }

    column4 = Widgets.createGrid(row, 2);
    shop.Layouts.setSpan(column4, 3);

    new LabelField(column4, object.getDisplay(STRINGS[58]), object.get(STRINGS[45]));
    new LabelField(column4, object.getDisplay(STRINGS[72]), object.get(STRINGS[24]));
  }
}
