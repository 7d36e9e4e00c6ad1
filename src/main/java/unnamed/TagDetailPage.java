package unnamed;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;
import shop.LabelField;
import tobject.TObject;
import tobject.TResult;

class TagDetailPage extends BasePanel {

  final SearchContext host;

  TagDetailPage(final SearchContext host, final Composite parent, final String[] columns) {
    this.host = host;
    super(parent, columns);
  }

  @Override
  protected void init() {
    initLayout();
    createDetailArea();
  }

  @Override
  protected TResult loadResult() {
    TResult result;
    TObject object = host.client.getTagsAll().searchObj(strings[0x11], host.searchValue);
    if (object.isEmpty()) {
      result = null;
    } else {
      result = host.client.getAssocTagObjects(List.of(object.get(strings[0x3])));
    }
    return result;
  }

  @Override
  public String formatValue(final TObject op, final String field) {
    if (field.equalsIgnoreCase(strings[0x4]) && !op.isEmptyValue(strings[0x4])) {
      return formatBool(op.containsAny(field, new String[] {strings[0x1]}));
    } else {
      return op.get(field);
    }
  }

  @Override
  protected Color getColor(final TObject item, final String field) {
    if (field.equalsIgnoreCase(strings[0x4])) {
      return boolColor(item.containsAny(field, new String[] {strings[0x9]}));
    } else {
      return null;
    }
  }

  @Override
  protected boolean isValid(final TObject op) {
    return hasValues(op, new String[] {strings[0x7], strings[0x6], strings[0x8], strings[0xf], strings[0x0]});
  }

  @Override
  public void reset() {}

  @Override
  public void onSelect(final TObject op) {}

  @Override
  public void onDelete(final TObject op) {}

  @Override
  protected void fillDetails(final Composite parent, final TObject op) {
    final var group = createDetailArea(0x2);
    new LabelField(group, strings[0x2], op.get(strings[0x5]));
    new LabelField(group, strings[0x10], op.get(strings[0xe]));
    new LabelField(group, strings[0x12], op.get(strings[0xb]));
    new LabelField(group, strings[0xc], op.get(strings[0xa]));
  }

  @Override
  protected void openDialog() {
    new ActionRunner(this, strings[0xd], host.context.backend.getSession()).run();
  }

  private static final String[] strings;

  // <obfuscator.strenc>
  static {
    String[] decoded = new String[0x13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0002';
    int offset = -1;
    outer:
    while (true) {
      int key = 25;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int mask = key;
        int checkEnd;
        if (limit <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (currentPhase) {
              case 0:
                decoded[count++] = value;
                if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  break;
                }
                strings = decoded;
                break outer;
              default:
                decoded[count++] = value;
                if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  continue outer;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0004';
                offset = -1;
                break;
              }
              key = 82;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int position = index;
          while (true) {
            char c = chars[position];
            int salt;
            switch (index % 7) {
            case 0:
              salt = 11;
              break;
            case 1:
              salt = 79;
              break;
            case 2:
              salt = 55;
              break;
            case 3:
              salt = 110;
              break;
            case 4:
              salt = 49;
              break;
            case 5:
              salt = 29;
              break;
            default:
              salt = 83;
              break;
            }
            chars[position] = (char) (c ^ (mask ^ salt));
            index++;
            if (mask != 0) {
              checkEnd = 1;
              break;
            }
            position = mask;
          }
        }
      }
    }
  }
  // </obfuscator.strenc>

}
