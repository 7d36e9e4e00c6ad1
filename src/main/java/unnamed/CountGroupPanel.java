package unnamed;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

import shop.BasePanel;
import shop.ColorPalette;
import shop.OptionFormatter;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class CountGroupPanel extends BasePanel {

  final Composite group;
  final PageContext3 owner;
  private static final String[] STRINGS;

  // decodes the string table
  static {
    String[] table = new String[10];
    int count = 0;
    String data = "";
    int length = ""
        .length();
    char chunkLength = '\u0005';
    int pos = -1;
    decode: while (true) {
      int key = 94;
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
                  chunkLength = '\u000f';
                  pos = -1;
                  break;
              }
              key = 98;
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
                salt = 44;
                break;
              case 1:
                salt = 108;
                break;
              case 2:
                salt = 22;
                break;
              case 3:
                salt = 87;
                break;
              case 4:
                salt = 64;
                break;
              case 5:
                salt = 115;
                break;
              default:
                salt = 47;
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

  CountGroupPanel(PageContext3 panel, Composite parent, OptionFormatter formatter, Composite group) {
    owner = panel;
    this.group = group;
    super(parent, formatter);

  }

  @Override
  protected void onRefresh() {
  }

  @Override
  protected synchronized TResult loadResult() {

    ((Group) group).setText(STRINGS[6] + owner.snapshot.rowCount());

    return owner.snapshot;
  }

  @Override
  protected TObject getItem() {

    return owner.session.find(STRINGS[7]);
  }

  @Override
  protected void openDialog() {

    new CountTask(this, owner.session).execute();
  }

  @Override
  protected boolean isValid(TObject object) {

    return true;
  }

  @Override
  public void applyDefaults() {
  }

  @Override
  public void onSelect(TObject object) {
  }

  @Override
  public void onDelete(TObject object) {
  }

  @Override
  public String formatValue(TObject object, String property) {

    if (property.equalsIgnoreCase(STRINGS[3])) {
      return object.getFormatted(property);
    } else if (property.equalsIgnoreCase(STRINGS[1])) {
      return !object.isEmptyValue(property) ? object.get(property) + STRINGS[0] : "";
    } else if (property.equalsIgnoreCase(STRINGS[8])) {
      return BoolFormatter.format(object.get(property), BoolFormatter.DEFAULT_FORMAT);
    } else if (property.equalsIgnoreCase(STRINGS[9])) {
      return ValueFormatter.format(object.get(property));
    } else if (property.equalsIgnoreCase(STRINGS[2])) {
      return app.login.UserSession.translate(object.get(property));
    } else {
      return object.get(property);
    }
  }

  @Override
  protected Color getColor(TObject object, String property) {

    if (property.equalsIgnoreCase(STRINGS[5])) {
      return object.get(property).length() > 10 ? ColorPalette.TAG_ORANGE.toColor() : null;
    } else {
      return null;
    }
  }

  @Override
  protected Font getFont(TObject object, String property) {

    if (property.equalsIgnoreCase(STRINGS[4])) {
      return object.get(property).length() > 10 ? boldFont : null;
    } else {
      return null;
    }
  }

  @Override
  protected void fillDetails(Composite parent, TObject object) {
  }
}
