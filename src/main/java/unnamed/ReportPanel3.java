/*
 * List panel for a ListDialog host whose rows come from the host's handler service, looked up by a
 * key taken from the host's data. isValid matches the search against one table field, and
 * openDialog runs an ActionRunner with a fixed table entry. Its string table has a single part and
 * a fixed key, and the remaining callbacks do nothing.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

class ReportPanel3 extends BasePanel
{
	final ListDialog host;
	
	private static final String[] encodedStrings;

	// Decodes the string table: every chunk is XORed with a key and a mask that depends on the position.
	static {
    String[] strings = new String[3];
    int count = 0;
    
    String data = "";
    int dataLength = data.length();
    int chunkLength = 9;
    int pos = -1;
    
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      
      do
      {
        // The nested conditional picks the mask by index % 7, giving 7, 18, 15, 90, 87, 27 and 96;
        // at index 0 the char is XORed with 80 ^ 7 = 87.
        chars[index] = (char)(chars[index] ^ (80 ^ (index % 7 != 0 ? (index % 7 != 1 ? (index % 7 != 2 ? (index % 7 != 3 ? (index % 7 != 4 ? (index % 7 != 5 ? 96 : 27) : 87) : 90) : 15) : 18) : 7)));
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
      break;
    }
    
    encodedStrings = strings;
  }

	ReportPanel3(ListDialog host, Composite parent, String[] names)
    {
      this.host = host;
      super(parent, names);
    }

	@Override
	protected void init()
    {
      initLayout();
    }

	@Override
	protected TResult loadResult()
    {
      try {
        return this.host.handler.service.loadByKey(this.host.data.get(encodedStrings[0]));
      } catch (ConfigException e) {
      return null;
    }
    }

	@Override
	protected boolean isValid(TObject object)
    {
      return matchesSearch(object, new String[] { encodedStrings[2] });
    }

	@Override
	protected void openDialog()
    {
      new ActionRunner(this, encodedStrings[1]).run();
    }

	@Override
	public void onDefaultAction()
    {
    }

	@Override
	public void onSelect(TObject object)
    {
    }

	@Override
	public void onDelete(TObject object)
    {
    }

	@Override
	protected void fillDetails(Composite parent, TObject object)
    {
    }
}
