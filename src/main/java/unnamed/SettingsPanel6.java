/*
 * Settings list panel for a SettingsHost whose records come from the host's service. init may show
 * a field built from a numeric host value, then lays out the panel and installs a state filter on
 * the host whose selection triggers a refresh. isValid reads that filter, so init must run before
 * rows are checked. formatValue renders three columns specially, onSelect and onDelete pass the
 * result of an action run against the service to applyItem, and invalidate runs a fixed service
 * action.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Field;
import shop.Filter;
import shop.ShellHolder;
import shop.QueryBuilder;
import shop.Ui;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SettingsPanel6 extends BasePanel
{
	final SettingsHost host;
	
	private static final String[] encodedStrings;

	// Decodes the string table from two data parts, each with its own key; every chunk is XORed with the key and a position-dependent mask.
	static {
    String[] strings = new String[23];
    int count = 0;
    
    String data = "";
    int dataLength = data.length();
    int chunkLength = 7;
    int pos = -1;
    int key = 120;
    boolean secondPart = false;
    
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 60;
          break;
        case 1: 
          mask = 79;
          break;
        case 2: 
          mask = 121;
          break;
        case 3: 
          mask = 79;
          break;
        case 4: 
          mask = 103;
          break;
        case 5: 
          mask = 110;
          break;
        default: 
          mask = 57;
        }
        
        // With key 120 the mask can nearly cancel out, e.g. index 2 gives 120 ^ 121 = 1; the
        // second part switches the key to 113.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      
      if (pos < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      
      if (secondPart)
      {
        break;
      }
      
      data = "";
      dataLength = data.length();
      chunkLength = 9;
      pos = -1;
      key = 113;
      secondPart = true;
    }
    
    encodedStrings = strings;
  }
	
	SettingsPanel6(SettingsHost host, Composite parent, String[] names)
    {
      this.host = host;
      super(parent, names);
    }
	
	@Override
	protected void init()
    {
      // The field is shown only when the host data holds the entry; the double is concatenated
      // with a suffix string.
      if (this.host.data.containsKey(encodedStrings[20])) {
        new Field(ShellHolder.content, encodedStrings[8], this.host.data.getDouble(encodedStrings[11]) + encodedStrings[17]).show();
      }
      
      initLayout();
      buildFilter();
      // The filter is stored on the host, so isValid reads the same instance; each selection
      // change refilters through refresh.
      this.host.filter = new Filter(ShellHolder.shell, new QueryBuilder(this.host.states).add(encodedStrings[21]).label(encodedStrings[9]));
      this.host.filter.addListener(SWT.Selection, (Listener & Serializable)(event -> refresh()));
    }

	@Override
	protected void invalidate()
    {
      this.host.service.execute(ActionIds.RETENTIONSET);
    }

	@Override
	protected TResult loadResult()
    {
      try {
        return this.host.service.query(true);
      } catch (ConfigException e) {
      // The error is shown to the user and the method falls through to return null.
      Ui.showError(e.getMessage());
    }
      return null;
    }

	@Override
	protected TObject getItem()
    {
      return this.host.service.newObject(encodedStrings[0]);
    }

	@Override
	public String formatValue(TObject object, String key)
    {
      // Column keys compare case-insensitively; unmatched keys return the raw value.
      if (key.equalsIgnoreCase(encodedStrings[1])) {
        return BoolFormatter.format(object.get(key), BoolFormatter.MB);
      }
      if (key.equalsIgnoreCase(encodedStrings[16])) {
        // One value, matched ignoring case, maps to a fixed text; any other value gets a suffix
        // appended.
        if (object.get(key).equalsIgnoreCase(encodedStrings[13])) {
          return encodedStrings[5];
        }
        return object.get(key) + encodedStrings[22];
      }
      
      if (key.equalsIgnoreCase(encodedStrings[2])) {
        return ValueFormatter.format(object.get(key));
      }
      
      return object.get(key);
    }

	@Override
	protected boolean isValid(TObject object)
    {
      // Selection index 0 leaves the state unrestricted; any other index requires the object's
      // field to equal the chosen filter value before the search match is tried.
      if ((this.host.filter.getSelectionIndex() != 0) && !object.equalsAny(encodedStrings[15], new String[] { this.host.filter.getValue() }))
      {
        return false;
      }
      return matchesSearch(object, new String[] { encodedStrings[7], encodedStrings[14] });
    }

	@Override
	protected void openDialog()
    {
      new OpenAction(this, this.host.service).start();
    }

	@Override
	public void onDefaultAction()
    {
    }

	@Override
	public void onSelect(TObject object)
    {
      applyItem(new ClearAction(this.host.service, object).execute());
    }

	@Override
	public void onDelete(TObject object)
    {
      applyItem(new RetryAction(this.host.service, this).execute());
    }

	@Override
	protected void fillDetails(Composite parent, TObject object)
    {
    }
}
