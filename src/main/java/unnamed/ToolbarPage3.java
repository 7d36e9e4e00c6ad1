package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Messages;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Панель объекта с кнопкой запуска действия на панели инструментов. */
class ToolbarPage3 extends BasePanel {

  final ToolContext context;
  final TObject     subject;

  ToolbarPage3(final ToolContext context, final Composite parent, final String[] columns,
      final TObject subject) {
    this.context = context;
    this.subject = subject;
    super(parent, columns);
  }

  @Override
  protected void init() {
    createToolbar();
    addToolItem(strings[0x2])
        .addListener(SWT.Selection,
            (Listener & Serializable) ev -> {
              try {
                context.views.open(new ItemAction(context.backend, subject).create());
              } catch (ConfigException e) {
                Ui.showError(e.getMessage());
              }
            });
  }

  @Override
  protected TResult loadResult() {
    TResult result;
    try {
      result = context.backend.query(subject.get(strings[0x0]), subject.get(strings[0x9]));
      Messages.setStatus(context.statusBar, result.getSummary());
    } catch (ConfigException e) {
      result = null;
      Ui.showError(e.getMessage());
    }
    return result;
  }

  @Override
  public void reset() {}

  @Override
  public void onSelect(final TObject op) {}

  @Override
  public void onDelete(final TObject op) {}

  @Override
  protected boolean isValid(final TObject op) {
    return true;
  }

  @Override
  protected void fillDetails(final Composite parent, final TObject op) {}

  @Override
  protected void openDialog() {
    new ActionRunner(this, strings[0x8], context.backend.getSession()).run();
  }

  private static final String[] strings;

  // <obfuscator.strenc>
  static {
    String[] decoded = new String[0xb];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int offset = -1;
    outer:
    while (true) {
      int key = 69;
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
                chunkLength = '\r';
                offset = -1;
                break;
              }
              key = 109;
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
              salt = 115;
              break;
            case 1:
              salt = 71;
              break;
            case 2:
              salt = 27;
              break;
            case 3:
              salt = 85;
              break;
            case 4:
              salt = 9;
              break;
            case 5:
              salt = 102;
              break;
            default:
              salt = 21;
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
