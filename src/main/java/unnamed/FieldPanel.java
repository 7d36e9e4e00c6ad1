package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.Gui;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

public class FieldPanel extends BaseRecord
{
    private static final String[] strings4;

    private static boolean flag;
    
    public FieldPanel( DataSource context, TObject record ) throws ConfigException
    {
      super( context );

      this.record = context.findRecord( record.get( strings4[34] ) );

      setTitle( strings4[6] );
      setDescription( strings4[14] );
    }

    @Override
	public void buildPanel( Composite p )
    {
      String command = record.get( strings4[27] );
      boolean nva = getFlag();

      Composite c = Gui.createColumns( p, 2 );

      if( command.equalsIgnoreCase( strings4[41] ) )
	buildSelectForm( c );

      if( command.equalsIgnoreCase( strings4[38] ) )
	buildListForm( c );
  
      if( command.equalsIgnoreCase( strings4[30] ) )
	buildNumberForm( c );

      if( command.equalsIgnoreCase( strings4[25] ) )
	buildTrackForm( c );

      if( command.equalsIgnoreCase( strings4[21] ) )
	buildNoteForm( c );

      if( command.equalsIgnoreCase( strings4[64] ) )
	buildDateForm( c );

      if( command.equalsIgnoreCase( strings4[59] ) )
	buildLinkForm( c );

      if( command.equalsIgnoreCase( strings4[0] ) )
	buildStatusForm( c );

      if( command.equalsIgnoreCase( strings4[63] ) )
	buildBlobForm( c );

      if( command.equalsIgnoreCase( strings4[62] ) )
	buildBasicForm( c );

      if( command.equalsIgnoreCase( strings4[13] ) )
	buildCheckForm( c );

      if( command.equalsIgnoreCase( strings4[55] ) )
	buildSummaryForm( c );

      if( command.equalsIgnoreCase( strings4[4] ) )
	buildCountForm( c );

      if( command.equalsIgnoreCase( strings4[37] ) )
	buildRangeForm( c );

      if( command.equalsIgnoreCase( strings4[8] ) )
	buildOptionForm( c );

      if( Counter.value() == 0 )
      {
	setFlag( !nva );
      }
    }

    private TextField createPathField( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      String value = !record.isEmptyValue( strings4[42] ) ? 
      ( record.get( strings4[16] ) + "" ) : "";

      TextField f = new TextField( p, strings4[9], value, 15 );

      f.setToolTip( BoolFormatter.format( record.get( strings4[16] ),
			  BoolFormatter.MB ) );
      f.setHint( strings4[52] );

      return f;
    }

    private void createSizeFields( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      offset = new NumberField( p, record.getDisplay( strings4[17] ),
			     record.getInt( strings4[17] ),
			     0, 9999, strings4[40] );

      limit = new NumberField( p, record.getDisplay( strings4[12] ),
			    record.getInt( strings4[7] ),
			    0, 9999, strings4[40] );
    }

    private void createMemoField( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      spec = new NumberField2( p, record.getDisplay( strings4[57] ),
			     record.get( strings4[57] ),
			     strings4[46], strings4[11], 
			     0, 4096 );
    }

    private void createCommonFields( Composite p ) 
    {
      String[] strings4 = FieldPanel.strings4;

      new TextField( p, record.getDisplay( strings4[43] ),
		     record.get( strings4[43] ) );

      label = new TextField( p, record.getDisplay( strings4[34] ),
		      record.get( strings4[34] ) );

      extraField = new ComboField( p, record.getDisplay( strings4[5] ),
			    extraNames,
			    record.get( strings4[56] ) );
    }

    private void buildSelectForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), flagNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildListForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      amount = new ComboField( p, record.getDisplay( strings4[61] ), amountNames,strings4[53] );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), optionNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );

      count = new ComboField( p, record.getDisplay( strings4[50] ), groupNames,
			     record.get( strings4[35] ) );
    }

    private void buildNumberForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[19] ), modeNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[31] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildTrackForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), labelNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildNoteForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, record.getDisplay( strings4[34] ),
		      record.get( strings4[34] ) );

      ratio = new TextField( p, record.getDisplay( strings4[36] ),
		      record.get( strings4[10] ), 255 );

      String value = !record.isEmptyValue( strings4[65] ) ? 
		      ( record.get( strings4[26] ) + "" ) : "";

      rate = new TextField( p, strings4[33], value, 15 );

      rate.getControl().
	  setToolTipText( BoolFormatter.format( record.get( strings4[26] ),
					  BoolFormatter.MB ) );

      createMemoField( p );
    }

    private void buildDateForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), typeNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildLinkForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, record.getDisplay( strings4[22] ),
		      record.get( strings4[34] ) );

      try
      {
	TResult table = RecordParser.loadTable();

	tableField = new ComboField( p, record.getDisplay( strings4[48] ),
				  table.getList( strings4[39] ),
				  record.get( strings4[51] ) );
      }
      catch( ConfigException ignore ) { }

      if( record.containsKey( FieldPanel.strings4[3] ) )
      {
        fallbackNames = new ComboField( p, record.getDisplay( FieldPanel.strings4[60] ), fallbackItems,
			      record.get( FieldPanel.strings4[60] ) );
      }
    }

    private void buildBlobForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, record.getDisplay( strings4[34] ),
		      record.get( strings4[34] ) );

      enabled2 = new NumberField( p, record.getDisplay( strings4[49] ),
			    record.getInt( strings4[57] ),
			    1, 4096 );

      pathField = createPathField( p );

      score = new TextField( p, record.getDisplay( strings4[2] ), record.get( strings4[47] ), 200 );

      enabled = new CheckField( p, record.getDisplay( strings4[29] ),
			    record.getBool( strings4[15] ) );
    }

    private void buildBasicForm( Composite p )
    {
      createCommonFields( p );

      width = createPathField( p );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildCheckForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), kindNames,
			 record.get( strings4[24] ) );

      total = new ComboField( p, record.getDisplay( strings4[45] ), rangeNames,
			 record.get( strings4[1] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );

      count = new ComboField( p, record.getDisplay( strings4[35] ), groupNames,
			 record.get( strings4[35] ) );
    }

    private void buildStatusForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), stateNames,
			 record.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildSummaryForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      width = createPathField( p );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildCountForm( Composite p )
    {
      createCommonFields( p );

      pathField = createPathField( p );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildRangeForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, record.getDisplay( strings4[34] ),
		      record.get( strings4[34] ) );

      level = new ComboField( p, record.getDisplay( strings4[54] ), aliasNames,
			 record.get( strings4[44] ) );

      pathField = createPathField( p );

      margin = new NumberField( p, record.getDisplay( strings4[28] ),
			     record.getInt( strings4[66] ),
			     1, 1000, strings4[67] );

      padding = new NumberField( p, record.getDisplay( strings4[23] ),
			    record.getInt( strings4[32] ),
			    1, 1000, strings4[58] );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      offset = new NumberField( p, record.getDisplay( strings4[18] ),
			     record.getInt( strings4[17] ),
				0, 9999, strings4[40] );

      enabled2 = new NumberField( p, record.getDisplay( strings4[57] ),
			     record.getInt( strings4[57] ),
			     1, 4096 );
    }

    private void buildOptionForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, record.getDisplay( strings4[24] ), labelNames2,
			 record.get( strings4[24] ) );

      height = new TextField( p, record.getDisplay( strings4[20] ),
		       record.get( strings4[20] ), 8 );

      width = createPathField( p );

      createSizeFields( p );

      createMemoField( p );
    }

    @Override
	protected boolean validate()
    {
      if( !checkRecord( record ) )
	return false;

      try
      {
	setResult( RecordParser.save( record, session ) );
	return true;
      }
      catch( ConfigException ce )
      {
	return Gui.showError( ce.getMessage() );
      }
    }
    
  public static void setFlag(boolean data)
  {
    flag = data;
  }
  
  public static boolean getFlag()
  {
    return flag;
  }
  
  public static boolean isFlagClear()
  {
    return !getFlag();
  }
  
  static
  {
    String[] decoded = new String[68];
    int index = 0;

    setFlag( true );

    // two runs of length-prefixed chunks, each run XORed with its own key
    String[] runs = { "", "" };
    char[] firstLengths = { '\n', '\u000b' };
    int[] keys = { 118, 111 };
    int[] mask = { 39, 17, 19, 57, 89, 68, 69 };

    for( int run = 0; run < runs.length; run++ )
    {
      String data = runs[run];
      char chunkLength = firstLengths[run];
      int pos = 0;

      while( true )
      {
	char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();

	int j = 0;
	do
	{
	  chars[j] = (char) ( chars[j] ^ ( keys[run] ^ mask[j % 7] ) );
	  j++;
	}
	while( j < chars.length );

	decoded[index++] = new String( chars ).intern();

	pos += chunkLength;
	if( pos >= data.length() )
	  break;

	chunkLength = data.charAt( pos );
	pos++;
      }
    }

    strings4 = decoded;
  }
  
}
