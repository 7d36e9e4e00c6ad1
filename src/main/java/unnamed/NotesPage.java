/*
 * Shows the search page's last result as a table and customizes how rows are formatted, styled,
 * filtered and detailed. loadResult hands back the shared context.lastResult after setting its
 * formatter and caption, or TResult.EMPTY when the session is inactive. The cell hooks
 * (formatValue, getFont, getBackground, getColor) switch on column names read from the static
 * strings table. isValid filters rows by the search page's check boxes, and fillDetails builds a
 * detail area with an action button and a note text. The strings table is built once, at class
 * initialization, by decode and keyAt.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.ColorPalette;
import tobject.TObject;
import tobject.TResult;

class NotesPage extends BasePanel {

  /**
   * Source of all shared state used here: session, lastResult, the session field, the check boxes
   * and the error and highlight colors.
   */
  final SearchPage context;

  NotesPage( SearchPage aSearchPage,Composite aParent,String[] colHiddens,EnumSet options ) {
    context = aSearchPage;
    super( aParent,colHiddens,options );
  }

  @Override
  protected void onLoad() {
  }

  @Override
  protected synchronized TResult loadResult() {
    // Without an active session the shared result is left untouched.
    if ( !context.session.isActive() )
      return TResult.EMPTY;
    // Mutates the shared lastResult in place, so the formatter and caption stay on it for the
    // search page too; synchronized stops two loads on this panel from interleaving these steps.
    context.lastResult.applyFormatter( shop.DateFormats::format );
    context.lastResult.setCaption( strings[7] );
    context.sessionField.setValue( " " + context.lastResult.getCaption() );
    return context.lastResult;
  }

  @Override
  public String formatValue( TObject object,String columnName ) {
    // Column names are compared case-insensitively; any other column falls through to BasePanel's
    // formatting.
    if ( columnName.equalsIgnoreCase( strings[12] ) ) {
      return object.get( columnName ).toUpperCase();
    } else if ( columnName.equalsIgnoreCase( strings[6] ) ) {
      return shop.func.ValueFormatter.format( object.get( columnName ) );
    }
    return super.formatValue( object,columnName );
  }

  @Override
  protected Font getFont( final TObject object,final String columnName ) {
    // Bold only for this column and only when the row's strings[11] field is not among the listed
    // values; every other cell gets null.
    if ( columnName.equalsIgnoreCase( strings[12] ) && !object.equalsAny( strings[11],new String[] { "" } ) ) {
      return boldFont;
    }
    return null;
  }

  @Override
  protected org.eclipse.swt.graphics.Color getBackground( final TObject object,final String columnName ) {
    // Same column as getFont: green when the strings[11] field is among the listed values, white
    // otherwise, null for other columns.
    if ( columnName.equalsIgnoreCase( strings[12] ) ) {
      if ( object.equalsAny( strings[11],new String[] { "" } ) ) {
        return ColorPalette.CLOVERGREEN.toColor();
      } else {
        return ColorPalette.WHITE.toColor();
      }
    }
    return null;
  }

  @Override
  protected Color getColor( TObject tObject,String propertyName ) {
    if ( propertyName.equalsIgnoreCase( strings[13] ) ) {
      // The field is upper-cased first, so the strings[5] pattern is tested against the upper-case
      // form, and a pattern match wins over the equality test below.
      String colName = tObject.get( strings[14] ).toUpperCase();
      if ( colName.matches( strings[5] ) )
        return context.errorColor;
      if ( colName.equals( "" ) )
        return context.highlightColor;

    }
    return null;
  }

  @Override
  protected boolean isValid( TObject service ) {
    // Only phase is upper-cased; colName is matched as stored.
    String phase = service.get( strings[11] ).toUpperCase();
    String colName = service.get( strings[0] );

    // The two exclusion rules run first, so a rejected row never reaches the phase tests below.
    if ( !context.archivedCheck.isChecked() && colName.matches( strings[15] ) ) {
      return false;
    } else if ( !context.doneCheck.isChecked() && context.matchesCriteria( phase,colName,service.get( strings[8] ) ) ) {
      return false;
    }

    // A row stays only if at least one checked box accepts its phase; with no box checked, every
    // row is hidden.
    boolean closedCheck_ = context.closedCheck.isChecked() && phase.equals( "" );
    boolean pendingCheck_ = context.pendingCheck.isChecked() && phase.matches( strings[3] );
    boolean openCheck_ = context.openCheck.isChecked() && phase.equals( "" );
    return closedCheck_ || pendingCheck_ || openCheck_;
  }

  @Override
  protected void openDialog() {
    new PanelEditor( this,context.session ).open();
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onSelect( TObject object ) {
  }

  @Override
  public void onDelete( TObject object ) {
  }

  @Override
  protected void fillDetails( Composite parent,TObject tObject ) {
    final Composite notesPanel = createDetailArea();
    final String phase = tObject.get( strings[11] );

    // A strings[10] value shorter than four characters (for example three) takes the first branch.
    String id = tObject.get( strings[10] );
    if ( id.length() < 4 ) {
      id = "" + tObject.get( strings[0] );
    } else {
      id = tObject.get( strings[0] );
    }
    context.addActionButton( notesPanel,strings[2] + id + phase );

    Text notearea = new Text( notesPanel,SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL );
    // Caps the note at 9999 characters; it joins the strings[1] field, two platform line
    // separators, the strings[12] field, strings[4] and the strings[9] field.
    notearea.setTextLimit( 9999 );
    notearea.setText( tObject.get( strings[1] ) + System.lineSeparator() + System.lineSeparator() + tObject.get( strings[12] ) + strings[4]
        + tObject.get( strings[9] ) );
    GridData layoutData = null;
    layoutData = new GridData( GridData.FILL_HORIZONTAL );
    // Fills the width with a height hint of 70 pixels.
    layoutData.heightHint = 70;

    notearea.setLayoutData( layoutData );
    if ( phase.equalsIgnoreCase( "" ) ) {
      notearea.setBackground( ColorPalette.YELLOW.toColor() );
    }
    // Runs after the yellow check, so when both hold the error color wins.
    if ( phase.matches( strings[3] ) ) {
      notearea.setBackground( context.errorColor );
    }

  }

  /**
   * Fills 16 slots in two passes; the second pass starts at the slot index the first one returned.
   */
  private static final String[] getStrings() {
    String[] strings = new String[16];
    int strIndex = decode( "",(char) 5,119,strings,0 );
    decode( "",(char) 8,63,strings,strIndex );
    return strings;
  }

  // Reads length-prefixed chunks from data (the first length is given) and stores each decoded chunk
  private static int decode( String data,char firstLength,int seed,String[] strings,int strIndex ) {
    int last = data.length();
    char ch = firstLength;
    int index = -1;
    while ( true ) {
      index++;
      // Reads the chunk of ch chars that follows index; the char just after a chunk gives the next
      // chunk's length.
      char[] buffer = data.substring( index,index + ch ).toCharArray();
      int i = 0;
      do {
        // Each char is XORed with seed ^ keyAt(i), where i restarts at 0 per chunk; with seed 119
        // and i = 1 the mask is 119 ^ 66 = 53.
        buffer[ i ] ^= seed ^ keyAt( i );
        i++;
      } while ( i < buffer.length );
      strings[ strIndex++ ] = new String( buffer ).intern();
      // Stops once the index reaches the end of data and returns the next free slot.
      if ( ( index += ch ) >= last )
        return strIndex;
      ch = data.charAt( index );
    }
  }

  private static int keyAt( int position ) {
    // The key repeats every 7 positions; position 9 gives 9 % 7 = 2, so 71, and the default covers
    // 6.
    switch ( position % 7 ) {
      case 0:
        return 56;
      case 1:
        return 66;
      case 2:
        return 71;
      case 3:
        return 55;
      case 4:
        return 96;
      case 5:
        return 103;
      default:
        return 56;
    }
  }

  /**
   * Built once when the class is initialized and shared by every instance hook.
   */
  private static final String[] strings = getStrings();

}
