package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.Ui;
import shop.Widgets;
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

      this.settings = context.findRecord( record.get( strings4[34] ) );

      setTitle( strings4[6] );
      setDescription( strings4[14] );
    }

    @Override
	public void createContents( Composite p )
    {
      String command = settings.get( strings4[27] );
      boolean previousFlag = getFlag();

      Composite c = Widgets.createGrid( p, 2 );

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

      if( Counter.get() == 0 )
      {
	setFlag( !previousFlag );
      }
    }

    private TextField createPathField( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      String value = !settings.isEmptyValue( strings4[42] ) ? 
      ( settings.get( strings4[16] ) + "" ) : "";

      TextField f = new TextField( p, strings4[9], value, 15 );

      f.setToolTip( BoolFormatter.format( settings.get( strings4[16] ),
			  BoolFormatter.MB ) );
      f.setHint( strings4[52] );

      return f;
    }

    private void createSizeFields( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      offset = new NumberField( p, settings.getDisplay( strings4[17] ),
			     settings.getInt( strings4[17] ),
			     0, 9999, strings4[40] );

      limit = new NumberField( p, settings.getDisplay( strings4[12] ),
			    settings.getInt( strings4[7] ),
			    0, 9999, strings4[40] );
    }

    private void createMemoField( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      spec = new NumberField2( p, settings.getDisplay( strings4[57] ),
			     settings.get( strings4[57] ),
			     strings4[46], strings4[11], 
			     0, 4096 );
    }

    private void createCommonFields( Composite p ) 
    {
      String[] strings4 = FieldPanel.strings4;

      new TextField( p, settings.getDisplay( strings4[43] ),
		     settings.get( strings4[43] ) );

      label = new TextField( p, settings.getDisplay( strings4[34] ),
		      settings.get( strings4[34] ) );

      code = new ComboField( p, settings.getDisplay( strings4[5] ),
			    extraNames,
			    settings.get( strings4[56] ) );
    }

    private void buildSelectForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), flagNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildListForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      amount = new ComboField( p, settings.getDisplay( strings4[61] ), tagNames,strings4[53] );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), optionNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );

      count = new ComboField( p, settings.getDisplay( strings4[50] ), groupNames,
			     settings.get( strings4[35] ) );
    }

    private void buildNumberForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[19] ), modeNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[31] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildTrackForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), labelNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildNoteForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, settings.getDisplay( strings4[34] ),
		      settings.get( strings4[34] ) );

      ratio = new TextField( p, settings.getDisplay( strings4[36] ),
		      settings.get( strings4[10] ), 255 );

      String value = !settings.isEmptyValue( strings4[65] ) ? 
		      ( settings.get( strings4[26] ) + "" ) : "";

      rate = new TextField( p, strings4[33], value, 15 );

      rate.getControl().
	  setToolTipText( BoolFormatter.format( settings.get( strings4[26] ),
					  BoolFormatter.MB ) );

      createMemoField( p );
    }

    private void buildDateForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), typeNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildLinkForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, settings.getDisplay( strings4[22] ),
		      settings.get( strings4[34] ) );

      try
      {
	TResult table = RecordParser.loadTable();

	note = new ComboField( p, settings.getDisplay( strings4[48] ),
				  table.getValues( strings4[39] ),
				  settings.get( strings4[51] ) );
      }
      catch( ConfigException ignore ) { }

      if( settings.containsKey( FieldPanel.strings4[3] ) )
      {
        quality = new ComboField( p, settings.getDisplay( FieldPanel.strings4[60] ), fallbackNames,
			      settings.get( FieldPanel.strings4[60] ) );
      }
    }

    private void buildBlobForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, settings.getDisplay( strings4[34] ),
		      settings.get( strings4[34] ) );

      score = new NumberField( p, settings.getDisplay( strings4[49] ),
			    settings.getInt( strings4[57] ),
			    1, 4096 );

      size = createPathField( p );

      weight = new TextField( p, settings.getDisplay( strings4[2] ), settings.get( strings4[47] ), 200 );

      enabled = new CheckField( p, settings.getDisplay( strings4[29] ),
			    settings.getBool( strings4[15] ) );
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

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), kindNames,
			 settings.get( strings4[24] ) );

      total = new ComboField( p, settings.getDisplay( strings4[45] ), rangeNames,
			 settings.get( strings4[1] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );

      count = new ComboField( p, settings.getDisplay( strings4[35] ), groupNames,
			 settings.get( strings4[35] ) );
    }

    private void buildStatusForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), stateNames,
			 settings.get( strings4[24] ) );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildSummaryForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      width = createPathField( p );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      createSizeFields( p );
      createMemoField( p );
    }

    private void buildCountForm( Composite p )
    {
      createCommonFields( p );

      size = createPathField( p );

      createSizeFields( p );

      createMemoField( p );
    }

    private void buildRangeForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      label = new TextField( p, settings.getDisplay( strings4[34] ),
		      settings.get( strings4[34] ) );

      level = new ComboField( p, settings.getDisplay( strings4[54] ), aliasNames,
			 settings.get( strings4[44] ) );

      size = createPathField( p );

      margin = new NumberField( p, settings.getDisplay( strings4[28] ),
			     settings.getInt( strings4[66] ),
			     1, 1000, strings4[67] );

      padding = new NumberField( p, settings.getDisplay( strings4[23] ),
			    settings.getInt( strings4[32] ),
			    1, 1000, strings4[58] );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      offset = new NumberField( p, settings.getDisplay( strings4[18] ),
			     settings.getInt( strings4[17] ),
				0, 9999, strings4[40] );

      score = new NumberField( p, settings.getDisplay( strings4[57] ),
			     settings.getInt( strings4[57] ),
			     1, 4096 );
    }

    private void buildOptionForm( Composite p )
    {
      String[] strings4 = FieldPanel.strings4;

      createCommonFields( p );

      depth = new ComboField( p, settings.getDisplay( strings4[24] ), labelNames,
			 settings.get( strings4[24] ) );

      height = new TextField( p, settings.getDisplay( strings4[20] ),
		       settings.get( strings4[20] ), 8 );

      width = createPathField( p );

      createSizeFields( p );

      createMemoField( p );
    }

    @Override
	protected boolean save()
    {
      if( !validate( settings ) )
	return false;

      try
      {
	setResult( RecordParser.save( settings, Config ) );
	return true;
      }
      catch( ConfigException ce )
      {
	return Ui.showError( ce.getMessage() );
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
