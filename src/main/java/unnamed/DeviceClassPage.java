package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.Entry;
import shop.LabelField;
import shop.Ui;
import shop.Widgets;
import shop.func.BoolFormatter;
import tobject.TObject;
import tobject.TResult;

class DeviceClassPage extends BasePanel {

  final SessionHolder session;
  private static final String[] strings;

  DeviceClassPage(SessionHolder session, Composite parent, String[] headers) {
    this.session = session;
    super(parent, headers);
  }

  @Override
  protected void onRefresh() {
    refresh();
  }

  @Override
  protected void invalidate() {
    session.service.execute(ActionIds.DEVCLASSES);
  }

  @Override
  protected TResult loadResult() {
    try {
      return session.service.query(true);
    } catch (ConfigException ex) {
      Ui.showError(ex.getMessage());
      return null;
    }
  }

  @Override
  protected TObject getItem() {
    String pk = strings[47];
    return session.service.newObject(pk);
  }

  @Override
  public String formatValue(TObject record, String column) {
    if (column.equalsIgnoreCase(strings[57])) {
      return BoolFormatter.format(record.get(column), BoolFormatter.MB);
    }
    return record.get(column);
  }

  @Override
  protected void openDialog() {
    new DeviceClassTable(this, session.service).open();
  }

  @Override
  protected boolean isValid(TObject record) {
    return true;
  }

  @Override
  public void refreshFields() {
    try {
      ProfileLoader loader = new ProfileLoader(session.service);
      if (loader.hasChanges()) {
        String classId = loader.getProfile().get(strings[71]);
        setProperty(strings[71], classId);
      }
    } catch (ConfigException ex) {
      Ui.showError(ex.getMessage());
    }
  }

  @Override
  public void onSelect(TObject record) {
    if (record.equalsAny(strings[71], new String[]{strings[65]}))
      return;
    try {
      setChanged(new RecordSaver(session.service, record).execute());
    } catch (ConfigException ex) {
      Ui.showError(ex.getMessage());
    }
  }

  @Override
  public void onDelete(TObject record) {
    Entry[] entries = EntryRegistry.current();
    if (record.equalsAny(strings[71], new String[]{strings[11]}))
      return;
    String[] arr = strings;
    String cls = record.getText(arr[71]);
    if (Ui.confirm(arr[48] + cls)) {
      try {
        TResult result = session.service.deleteDeviceClass(record.get(arr[71]));
        if (result.isSuccess()) {
          Ui.showInfo(result.getMessage());
          setChanged(true);
          // without registered entries the success path ends here
          if (entries == null)
            return;
        }
        Ui.showError(result.getMessage());
      } catch (ConfigException ex) {
        Ui.showError(ex.getMessage());
      }
    }
  }

  @Override
  protected void fillDetails(Composite parent, TObject record) {
    Composite row = createDetailArea(3);
    Composite left = Widgets.createGrid(row, 2);
    Composite middle = Widgets.createGrid(row, 2);
    Composite right = Widgets.createGrid(row, 2);
    new LabelField(left, record.getDisplay(strings[5]),
        record.get(strings[71])).emphasize();
    new LabelField(left, record.getDisplay(strings[61]), record.get(strings[20]))
        .emphasize();
    new LabelField(left, record.getDisplay(strings[49]), record
        .get(strings[24])).emphasize();
    if (!record.isEmptyValue(strings[50]))
      new LabelField(left, record.getDisplay(strings[33]), record.get(strings[33]));
    if (!record.isEmptyValue(strings[63]))
      new LabelField(left, record.getDisplay(strings[67]), record.get(strings[67]));
    if (!record.isEmptyValue(strings[59]))
      new LabelField(left, record.getDisplay(strings[6]), record.get(strings[6]));
    if (!record.isEmptyValue(strings[56]))
      new LabelField(left, record.getDisplay(strings[35]), record.get(strings[35]));
    if (!record.equalsAny(strings[24], new String[]{strings[54]}))
      new LabelField(left, record.getDisplay(strings[22]), record.get(strings[45]));
    new LabelField(left, record.getDisplay(strings[58]), record.get(strings[69]));
    new LabelField(left, strings[7],
        !record.isEmptyValue(strings[43]) ? record.get(strings[40])
            + strings[18] : "");
    new LabelField(left, strings[8],
        !record.isEmptyValue(strings[25]) ? record.get(strings[37])
            + strings[28] : "");
    new LabelField(left, record.getDisplay(strings[39]), record.get(strings[51]));
    LabelField fldIsExt = new LabelField(middle, record.getDisplay(strings[30]),
        record.get(strings[52]));
    fldIsExt.emphasize();
    if (record.getBool(strings[70])) {
      new LabelField(middle, record.getDisplay(strings[12]), BoolFormatter.format(
          record.get(strings[12]), BoolFormatter.MB));
      new LabelField(middle, record.getDisplay(strings[53]), BoolFormatter.format(
          record.get(strings[17]), BoolFormatter.MB));
      new LabelField(middle, record.getDisplay(strings[55]), record.get(strings[0]));
      new LabelField(middle, record.getDisplay(strings[13]), record.get(strings[34]));
      new LabelField(middle, record.getDisplay(strings[46]), record.get(strings[27]));
      new LabelField(middle, record.getDisplay(strings[10]), record.get(strings[31]));
      new LabelField(middle, record.getDisplay(strings[26]), record.get(strings[1]));
      new LabelField(middle, record.getDisplay(strings[2]), record.get(strings[62]));
    }
    new LabelField(right, record.getDisplay(strings[44]), record.get(strings[38]));
    new LabelField(right, record.getDisplay(strings[9]), record.get(strings[32]));
    new LabelField(right, record.getDisplay(strings[36]), record.get(strings[41]));
    new LabelField(right, record.getDisplay(strings[68]), record.get(strings[4]));
    if (record.getBool(strings[14]))
      new LabelField(right, record.getDisplay(strings[23]),
          record.get(strings[23]));
    new LabelField(right, record.getDisplay(strings[29]), BoolFormatter.format(record
        .get(strings[19]), BoolFormatter.MB));
    new LabelField(right, record.getDisplay(strings[16]), record.get(strings[64]));
    new LabelField(right, record.getDisplay(strings[21]), record.get(strings[66]));
    new LabelField(right, record.getDisplay(strings[15]), record.get(strings[42]));
    new LabelField(right, strings[72],
        DateFormats.format(record.get(strings[3]), record
            .get(strings[60])));
  }

  // decodes the string table in two passes with different masks
  static {
    String[] decoded = new String[73];
    int count = 0;
    String temp = "";
    int length = "".length();
    char ch = '\u000b';
    int index = -1;
    int mask = 12;
    boolean second = false;
    while (true) {
      final String data = temp.substring(++index, index + ch);
      final char[] source = data.toCharArray();
      int pos = 0;
      final int fence = source.length;
      do {
        final char value = source[pos];
        int key, shift;
        switch (pos % 7) {
        case 0:
          shift = 18;
          break;
        case 1:
          shift = 22;
          break;
        case 2:
          shift = 61;
          break;
        case 3:
          shift = 16;
          break;
        case 4:
          shift = 64;
          break;
        case 5:
          shift = 110;
          break;
        default:
          shift = 26;
          break;
        }
        key = mask ^ shift;
        source[pos] = ((char) (value ^ key));
        pos += 1;
      } while (pos < fence);
      final String sval = new String(source).intern();
      decoded[count++] = sval;
      if ((index += ch) < length) {
        ch = temp.charAt(index);
        continue;
      }
      if (second)
        break;
      temp = "";
      length = "".length();
      ch = '\r';
      index = -1;
      mask = 50;
      second = true;
    }
    strings = decoded;
  }
}
