package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.Entry;
import shop.Gui;
import shop.LabelField;
import shop.func.BoolFormatter;
import tobject.TObject;
import tobject.TResult;

class DeviceClassPage extends BasePanel {

  final SessionHolder session;
  private static final String[] strings;

  DeviceClassPage(SessionHolder session, Composite parent, String[] headers) {
    super(parent, headers);
    this.session = session;
  }

  @Override
  protected void refresh() {
    refreshTable();
  }

  @Override
  protected void openDeviceClasses() {
    session.service.reload(ViewMode.DEVCLASSES);
  }

  @Override
  protected TResult fetchResult() {
    try {
      return session.service.listDeviceClasses();
    } catch (DataException ex) {
      Gui.showError(ex.getMessage());
      return null;
    }
  }

  @Override
  protected TObject loadDetail() {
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
  protected void buildTable() {
    new DeviceClassTable(this, session.service).open();
  }

  @Override
  protected boolean isSelectable(TObject record) {
    return true;
  }

  @Override
  public void refreshFields() {
    try {
      ProfileLoader loader = new ProfileLoader(session.service);
      if (loader.hasChanges()) {
        String classId = loader.getProfile().get(strings[71]);
        putObject(strings[71], classId);
      }
    } catch (DataException ex) {
      Gui.showError(ex.getMessage());
    }
  }

  @Override
  public void saveRecord(TObject record) {
    if (record.isOneOf(strings[71], new String[]{strings[65]}))
      return;
    try {
      RecordSaver saver = new RecordSaver(session.service, record);
      setFlag(saver.execute());
    } catch (DataException ex) {
      Gui.showError(ex.getMessage());
    }
  }

  @Override
  public void applyChanges(TObject record) {
    Entry[] entries = EntryRegistry.current();
    if (record.isOneOf(strings[71], new String[]{strings[11]}))
      return;
    String[] arr = strings;
    String cls = record.getText(arr[71]);
    if (Gui.confirm(arr[48] + cls)) {
      try {
        TResult result = session.service.deleteDeviceClass(record.get(arr[71]));
        if (result.isSuccess()) {
          Gui.showInfo(result.getMessage());
          setFlag(true);
          // without registered entries the success path ends here
          if (entries == null)
            return;
        }
        Gui.showError(result.getMessage());
      } catch (DataException ex) {
        Gui.showError(ex.getMessage());
      }
    }
  }

  @Override
  protected void buildForm(Composite parent, TObject record) {
    Composite row = createRoot(3);
    Composite left = Gui.createGrid(row, 2);
    Composite middle = Gui.createGrid(row, 2);
    Composite right = Gui.createGrid(row, 2);
    LabelField fld = new LabelField(left, record.label(strings[5]),
        record.get(strings[71]));
    fld.emphasize();
    new LabelField(left, record.label(strings[61]), record.get(strings[20]))
        .emphasize();
    new LabelField(left, record.label(strings[49]), record
        .get(strings[24])).emphasize();
    if (!record.isEmpty(strings[50]))
      new LabelField(left, record.label(strings[33]), record.get(strings[33]));
    if (!record.isEmpty(strings[63]))
      new LabelField(left, record.label(strings[67]), record.get(strings[67]));
    if (!record.isEmpty(strings[59]))
      new LabelField(left, record.label(strings[6]), record.get(strings[6]));
    if (!record.isEmpty(strings[56]))
      new LabelField(left, record.label(strings[35]), record.get(strings[35]));
    if (!record.isOneOf(strings[24], new String[]{strings[54]}))
      new LabelField(left, record.label(strings[22]), record.get(strings[45]));
    new LabelField(left, record.label(strings[58]), record.get(strings[69]));
    new LabelField(left, strings[7],
        !record.isEmpty(strings[43]) ? record.get(strings[40])
            + strings[18] : "");
    new LabelField(left, strings[8],
        !record.isEmpty(strings[25]) ? record.get(strings[37])
            + strings[28] : "");
    new LabelField(left, record.label(strings[39]), record.get(strings[51]));
    LabelField fldIsExt = new LabelField(middle, record.label(strings[30]),
        record.get(strings[52]));
    fldIsExt.emphasize();
    if (record.isTrue(strings[70])) {
      new LabelField(middle, record.label(strings[12]), BoolFormatter.formatDetail(
          record.get(strings[12]), BoolFormatter.MB));
      new LabelField(middle, record.label(strings[53]), BoolFormatter.formatDetail(
          record.get(strings[17]), BoolFormatter.MB));
      new LabelField(middle, record.label(strings[55]), record.get(strings[0]));
      new LabelField(middle, record.label(strings[13]), record.get(strings[34]));
      new LabelField(middle, record.label(strings[46]), record.get(strings[27]));
      new LabelField(middle, record.label(strings[10]), record.get(strings[31]));
      new LabelField(middle, record.label(strings[26]), record.get(strings[1]));
      new LabelField(middle, record.label(strings[2]), record.get(strings[62]));
    }
    new LabelField(right, record.label(strings[44]), record.get(strings[38]));
    new LabelField(right, record.label(strings[9]), record.get(strings[32]));
    new LabelField(right, record.label(strings[36]), record.get(strings[41]));
    new LabelField(right, record.label(strings[68]), record.get(strings[4]));
    if (record.isTrue(strings[14]))
      new LabelField(right, record.label(strings[23]),
          record.get(strings[23]));
    new LabelField(right, record.label(strings[29]), BoolFormatter.formatDetail(record
        .get(strings[19]), BoolFormatter.MB));
    new LabelField(right, record.label(strings[16]), record.get(strings[64]));
    new LabelField(right, record.label(strings[21]), record.get(strings[66]));
    new LabelField(right, record.label(strings[15]), record.get(strings[42]));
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
