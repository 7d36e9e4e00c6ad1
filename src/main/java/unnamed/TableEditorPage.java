/*
 * Shows the search page's shared results in a table, puts a button into each row and styles cells
 * by column. loadResult adds a column to context.results and returns that same object.
 * createTableEditor gives each row a button that opens a LoadFromSourceDialog for that row's
 * strings[10] field. isValid accepts every row, while fillDetails and the refresh, select and
 * delete hooks do nothing. Column names come from a static strings table decoded once at class
 * initialization.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.ColorPalette;
import shop.OptionFormatter;
import tobject.TObject;
import tobject.TResult;

class TableEditorPage extends BasePanel {
  /**
   * Supplies the session, the shared results and the error and highlight colors.
   */
  final SearchPage  context;

  TableEditorPage( SearchPage aSearchPage,Composite composite,OptionFormatter optionFormatter ) {
    context = aSearchPage;
    super( composite,optionFormatter );
  }

  @Override
  protected void onLoad() {}

  @Override
  protected TResult loadResult() {
    // Runs on every load, so the column is added to the shared results each time.
    context.results.addColumn( strings[0],"" );

    return context.results;
  }

  @Override
  protected void openDialog() {
    new PanelEditor( this,context.session ).open();
  }

  @Override
  public String formatValue( TObject object,String columnName ) {
    if ( columnName.equalsIgnoreCase( strings[9] ) ) {
      return shop.func.ValueFormatter.format( object.get( columnName ) );
    }
    return super.formatValue( object,columnName );
  }

  @Override
  protected boolean isValid( TObject object ) {
    return true;
  }

  @Override
  public void onRefresh() {}

  @Override
  public void onSelect( TObject object ) {}

  @Override
  public void onDelete( TObject object ) {}

  @Override
  protected void createTableEditor() {
    for ( final TableItem item : getTable().getItems() ) {
      // Captured per iteration, so each button's listener opens the dialog for its own row rather
      // than the last one.
      final TObject tObject1 = (TObject) item.getData();
      Button loadButton = shop.Widgets.createButton( getTable(),strings[2] );

      // The intersection cast makes the lambda both a Listener and Serializable.
      loadButton.addListener( SWT.Selection,(Listener & Serializable) ( ( Event ev ) -> {

        new LoadFromSourceDialog( context.session,tObject1.get( strings[10] ) ).open();
      } ) );
      addCellEditor( 20,loadButton,item,strings[5] );
    }
  }

  @Override
  protected void fillDetails( Composite aParent,TObject tObject ) {
  }

  @Override
  protected Color getBackground( TObject tObject,String propertyName ) {
    // Green when the strings[3] field is among the listed values, white otherwise, and null for
    // every other column.
    if ( propertyName.equalsIgnoreCase( strings[6] ) ) {
      if ( tObject.equalsAny( strings[3],new String[] { "" } ) ) {
        return ColorPalette.CLOVERGREEN.toColor();
      } else {
        return ColorPalette.WHITE.toColor();
      }
    }
    return null;
  }

  @Override
  protected Color getColor( TObject tObject,String propertyName ) {
    if ( propertyName.equalsIgnoreCase( strings[6] ) ) {
      // Upper-cased before matching; a strings[14] pattern match takes precedence over the
      // equality test.
      String value = tObject.get( strings[3] ).toUpperCase();
      if ( value.matches( strings[14] ) )
        return context.errorColor;
      if ( value.equals( "" ) )
        return context.highlightColor;

    }
    return null;
  }

  @Override
  protected Font getFont( final TObject object,final String columnName ) {
    // Bold only for the strings[7] column when the strings[8] field is not among the listed
    // values.
    if ( columnName.equalsIgnoreCase( strings[7] ) && !object.equalsAny( strings[8],new String[] { "" } ) ) {
      return boldFont;
    }
    return null;
  }

  private static final String[] getStrings() {
    // 17 slots, filled by two passes; the second starts at the index returned by the first.
    String[] strings = new String[17];
    int strIndex = decode( "",(char) 7,102,strings,0 );
    decode( "",(char) 2,48,strings,strIndex );
    return strings;
  }

  // Reads length-prefixed chunks from data (the first length is given) and stores each decoded chunk
  private static int decode( String data,char firstLength,int seed,String[] strings,int strIndex ) {
    int last = data.length();
    char ch = firstLength;
    int index = -1;
    while ( true ) {
      index++;
      // Each chunk is ch chars after index; the following char is the next chunk's length.
      char[] buffer = data.substring( index,index + ch ).toCharArray();
      int i = 0;
      do {
        // Mask is seed ^ keyAt(i); with seed 102 and i = 0 it is 102 ^ 44 = 74.
        buffer[ i ] ^= seed ^ keyAt( i );
        i++;
      } while ( i < buffer.length );
      strings[ strIndex++ ] = new String( buffer ).intern();
      // Returns the next free slot once the end of data is reached.
      if ( ( index += ch ) >= last )
        return strIndex;
      ch = data.charAt( index );
    }
  }

  private static int keyAt( int position ) {
    // The key cycles every 7 positions, with position 6 taking the default.
    switch ( position % 7 ) {
      case 0:
        return 44;
      case 1:
        return 29;
      case 2:
        return 31;
      case 3:
        return 54;
      case 4:
        return 97;
      case 5:
        return 113;
      default:
        return 78;
    }
  }

  /**
   * Built once at class initialization and read by the column hooks.
   */
  private static final String[] strings = getStrings();
}
