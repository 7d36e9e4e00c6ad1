/*
 * Lists user profiles on a BasePanel. loadResult fetches the list from the connection's service,
 * and getItem creates new records. refreshFields, onSelect and onDelete run service operations and
 * report the outcome through setChanged; where they catch ConfigException they show its message
 * with Ui.showError instead of passing it on. Labels and field keys come from a static string
 * table that is filled when the class initialises.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

class UserProfilePage extends BasePanel {

  final ConnectionHolder connection;
  private static final String[] strings;

  UserProfilePage(ConnectionHolder connection, Composite parent,
      String[] headers, EnumSet actions) {
    // The field is assigned before super, so it is already set while the superclass constructor
    // runs.
    this.connection = connection;
    super(parent, headers, actions);
  }

  @Override
  protected void onRefresh() {
    refresh();
  }

  @Override
  protected TResult loadResult() {
    try {
      return connection.service.listUserProfiles();
    } catch (ConfigException ex) {
      // On ConfigException the message is shown and null is returned in place of a result.
      Ui.showError(ex.getMessage());
      return null;
    }
  }

  @Override
  protected TObject getItem() {
    return connection.service.newObject(strings[3]);
  }

  @Override
  protected void openDialog() {
    new UserListTable(this, connection.service).open();
  }

  @Override
  protected boolean isValid(TObject record) {
    return true;
  }

  @Override
  public void refreshFields() {
    try {
      setChanged(new UserListLoader(connection.service).execute());
    } catch (ConfigException ex) {
      Ui.showError(ex.getMessage());
    }
  }

  @Override
  public void onSelect(TObject record) {
    // Whatever execute returns goes straight to setChanged, and no ConfigException is caught here.
    setChanged(new UserDeleter(record, connection.service).execute());
  }

  @Override
  public void onDelete(TObject record) {
    String fname = record.getText(strings[2]);
    String lname = record.get(strings[4]);
    // Deletion runs only after the user confirms a prompt built from a table label and the two
    // name values joined by a space.
    if (Ui.confirm(strings[0] + fname + " " + lname)) {
      try {
        String user = record.get(strings[1]);
        String role = record.get(strings[5]);
        connection.service.deleteUserProfile(user, role);
        // This line is reached only if deleteUserProfile did not throw, so a failed delete leaves
        // the changed flag unset.
        setChanged(true);
      } catch (ConfigException ex) {
        Ui.showError(ex.getMessage());
      }
    }
  }

  @Override
  protected void fillDetails(Composite parent, TObject record) {}

  // decodes the string table in two passes with different masks
  static {
    // Each string is built by XORing every character with mask ^ a value picked by its position
    // modulo 7. A second pass repeats this with a new segment length and mask.
    String[] decoded = new String[6];
    int count = 0;
    String temp = "";
    int length = "".length();
    char ch = '$';
    int index = -1;
    int mask = 83;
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
          shift = 26;
          break;
        case 1:
          shift = 30;
          break;
        case 2:
          shift = 92;
          break;
        case 3:
          shift = 94;
          break;
        case 4:
          shift = 31;
          break;
        case 5:
          shift = 108;
          break;
        default:
          shift = 65;
          break;
        }
        key = mask ^ shift;
        source[pos] = ((char) (value ^ key));
        pos += 1;
      } while (pos < fence);
      final String sval = new String(source).intern();
      decoded[count++] = sval;
      // The character after each segment gives the next segment's length. When the data is used
      // up, the loop either starts the second pass or, if that pass is done, stops.
      if ((index += ch) < length) {
        ch = temp.charAt(index);
        continue;
      }
      if (second)
        break;
      temp = "";
      length = "".length();
      ch = '\017';
      index = -1;
      mask = 11;
      second = true;
    }
    strings = decoded;
  }
}
