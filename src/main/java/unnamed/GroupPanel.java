/*
 * Shows the entry selected by the view model's key inside an SWT group, whose title is a fixed
 * prefix followed by that key, and adds one button that opens an item editor for the same key. Row
 * details come from looking up a related record in the shared data source. Every label, field key
 * and title prefix is taken by index from a string table built once when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

import shop.Ui;
import shop.BasePanel;
import shop.DateFormats;
import shop.LabelField;
import tobject.TObject;
import tobject.TResult;

class GroupPanel extends BasePanel {

  final Composite group;
  final ViewModel context;

  /**
   * Shared by all instances; indexes 0 to 16 are filled by the static block below.
   */
  private static final String[] labels;
  static {
    // the labels are stored as XOR-scrambled segments, each one preceded by its length
    String[] data = new String[17];
    int index = 0;
    String src = "";
    int length = src.length();
    char segmentLength = 11;
    int p = -1;
    int key = 119;
    boolean lastSource = false;
    for (;;) {
      p++;
      char[] buffer = src.substring(p, p + segmentLength).toCharArray();
      int q = 0;
      do {
        int mask;
        // The mask depends on the position within the segment, so each character is XORed with the
        // key combined with one of seven rotating values.
        switch (q % 7) {
          case 0: mask = 85; break;
          case 1: mask = 30; break;
          case 2: mask = 50; break;
          case 3: mask = 112; break;
          case 4: mask = 117; break;
          case 5: mask = 82; break;
          default: mask = 86; break;
        }
        buffer[q] = (char) (buffer[q] ^ (key ^ mask));
        q++;
      } while (q < buffer.length);
      data[index++] = new String(buffer).intern();
      p += segmentLength;
      // The character right after a segment holds the next segment's length; p is advanced once
      // more at the top of the loop to skip it.
      if (p < length) {
        segmentLength = src.charAt(p);
        continue;
      }
      // When the first source runs out, the loop restarts on a second source with its own key and
      // first length, and stops after that one.
      if (lastSource) {
        break;
      }
      src = "";
      length = src.length();
      segmentLength = 19;
      p = -1;
      key = 118;
      lastSource = true;
    }
    labels = data;
  }
  
  GroupPanel(ViewModel context, Composite parent,String[] columns, final Composite showGroup)  {
    
    this.context = context;
    
    this.group = showGroup;
    
    super(parent, columns);
  }
  
  @Override protected void init() {
    initLayout();
    // The intersection cast makes the method-reference listener serializable.
    addButton(labels[13]).addListener(SWT.Selection, (Listener & Serializable)this::onButtonClick);
  }
  
  @Override protected void openDialog() {
    new SectionBuilder(context, this, context.dataSource).build();
  }
  
  @Override protected void invalidate(){
    context.dataSource.selectAction(ActionIds.NODEGROUP);
  }
  
  @Override protected boolean isValid(TObject table) {
    // Every table is accepted.
    return true;
  }
  
  @Override protected TResult loadResult() {
    try {
      // With an empty key nothing is loaded, null is returned and the group title is left
      // unchanged; showGroup must be a Group for the cast below.
      if(!(context.key.isEmpty()))
      {
        ( ( Group )group ).setText( labels[15] + context.key );
        return context.load(context.key);
      }
      return null;
    }
    catch ( IllegalArgumentException ae_ ) { throw ae_; }
  }
  
  @Override public void onDispose() {}
  
  @Override protected void fillDetails(Composite area, TObject row) {
    final Composite border_ = createDetailArea();
    try {
        // If this lookup throws, the detail area stays empty; without a matching record, no fields
        // are added.
        TObject record = context.dataSource.findObject(row.get( labels[ 14 ] ));
    
        if ( record != null ) {
            DateFormats.addField(context.dataSource, border_, record.get( labels[ 10 ] ) );
            DateFormats.addField(context.dataSource, border_, row.get( labels[ 2 ] ) );
            new LabelField(border_, labels[  6 ],  record.get( labels[ 0 ] ) );
            new LabelField(border_, labels[  3 ],  record.get( labels[ 7 ] ) );
        }
    } catch ( ConfigException ignored ) {
        // a failed lookup leaves the fields empty
    }
  }
  
  @Override protected TObject getItem() {
    return context.dataSource.find( labels[ 16 ] );
  }
  
  @Override public void onSelect(TObject table) {}
  
  @Override public void onDelete(TObject table) {}
  
  private void onButtonClick(Event event) {
  
    try {
       // The editor's result goes to onSelect, which does nothing in this class.
       onSelect( (new ItemEditor2(context.dataSource, context.key)).create() );
    }
    catch(ConfigException de_) {
       // Configuration failures are shown to the user rather than propagated.
       Ui.showError( de_.getMessage() );
    }
  }

}
