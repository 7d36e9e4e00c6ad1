/*
 * Shows a list panel for a ListDialog host. At class load it decodes a small string table.
 * loadResult fetches child records through the host's handler service, keyed by a value read from
 * the host's data. isValid keeps rows that match the search on two table fields, and openDialog
 * runs an ActionRunner whose command joins a table entry with another host data value. Selection,
 * deletion, default action and details do nothing.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

class ExportPanel extends BasePanel
{
	final ListDialog host;
	
	private static final String[] encodedStrings;

	// Decodes the string table from two data parts, each with its own key; every chunk is XORed with the key and a position-dependent mask.
	static {
    String[] strings = new String[5];
    int count = 0;
    
    String data = "";
    int dataLength = data.length();
    int chunkLength = 4;
    int pos = -1;
    int key = 10;
    boolean secondPart = false;
    
    while (true)
    {
      // Steps past the length character that precedes each chunk; starting at -1 makes the first
      // chunk begin at 0, and with chunkLength 4 the next length is read at 4 and the next chunk
      // starts at 5.
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 110;
          break;
        case 1: 
          mask = 57;
          break;
        case 2: 
          mask = 52;
          break;
        case 3: 
          mask = 75;
          break;
        case 4: 
          mask = 58;
          break;
        case 5: 
          mask = 118;
          break;
        default: 
          mask = 1;
        }
        
        // Key and mask combine per position, e.g. index 8 gives 8 % 7 = 1 and mask 57, so the char
        // is XORed with 10 ^ 57 = 51.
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
      key = 39;
      secondPart = true;
    }
    
    encodedStrings = strings;
  }
	
	ExportPanel(ListDialog host, Composite parent, String[] names)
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
          return this.host.handler.service.loadChildrenByKey(this.host.data.get(encodedStrings[2]));
         } catch (ConfigException e) {
          return null;
        }  
     }
  
 @Override
 protected boolean isValid(TObject object)
     {
       return matchesSearch(object, new String[] { encodedStrings[4], encodedStrings[0] });
     }
  
  @Override
  protected void openDialog()
     {
       new ActionRunner(this, encodedStrings[1] + this.host.data.get(encodedStrings[3])).run();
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
