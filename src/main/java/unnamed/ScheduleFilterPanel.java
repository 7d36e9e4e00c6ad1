/*
 * Builds a filterable table panel over schedule records kept in a shared ScheduleModel. init puts
 * a type filter combo, start and end date/time pickers, an apply button and a check box into the
 * model. Apply calls save, which formats the chosen range, runs a ScheduleQuery that fills
 * model.result and model.message, and then marks the panel changed. The base panel reads rows
 * through loadResult and draws them with formatValue, getColor, getFont and fillDetails. Each
 * label and field key comes from the strings table, which the static initializer fills when the
 * class loads, before any instance exists.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;
import shop.ActionRunner;
import shop.BasePanel;
import shop.CheckField;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Widgets;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;
import shop.Ui;
import shop.Layouts;

import tobject.TObject;
import tobject.TResult;

class ScheduleFilterPanel extends BasePanel {

	final ScheduleModel model;

	/**
	 * Lookup table of labels, column names and field keys, addressed by fixed index everywhere
	 * below.
	 */
	private static final String[] strings;

	// Decodes the packed string table; chunks of the first block use key 110, those of the second block key 88
	static {
		String[] table = new String[86];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Holds the length of the next chunk as a char. The first length is fixed here; each later
		// length is read from the packed text just past the previous chunk.
		char chunkLength = '*';
		int pos = -1;
		decode:
		while( true ) {
			int key = 110;
			pos++;
			String chunk = packed.substring( pos, pos + chunkLength );
			// Block is -1 while the first packed text is read and 0 while the second is read; it
			// decides whether running out of text switches to the second text or ends decoding.
			int block = -1;
			while( true ) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask repeats every seven characters and each character is XORed with key
					// ^ mask; for example, index 8 gives 8 % 7 = 1 and so uses mask 74.
					switch( index % 7 ) {
						case 0:
							mask = 31;
							break;
						case 1:
							mask = 74;
							break;
						case 2:
							mask = 27;
							break;
						case 3:
							mask = 55;
							break;
						case 4:
							mask = 22;
							break;
						case 5:
							mask = 78;
							break;
						default:
							mask = 66;
							break;
					}
					chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
					index++;
				} while( index < chars.length );
				table[count++] = new String( chars ).intern();
				pos += chunkLength;
				if( pos < packedLength ) {
					chunkLength = packed.charAt( pos );
					// In the first block this restarts the outer loop, which keeps key 110; in the
					// second block control falls through and the key is set to 88 again.
					if( block != 0 ) continue decode;
				} else if( block == 0 ) {
					break decode;
				} else {
					// First text used up: load the second text and set pos to -1, so the pos++
					// below moves it to 0.
					packed = "";
					packedLength = "".length();
					chunkLength = '\n';
					pos = -1;
				}
				key = 88;
				pos++;
				chunk = packed.substring( pos, pos + chunkLength );
				block = 0;
			}
		}
		strings = table;
	}

	ScheduleFilterPanel( ScheduleModel model, Composite parent, String[] columns, EnumSet buttons ) {
		this.model = model;
		super( parent,columns,buttons );
	}

	@Override protected void init() {
		// The control's listener opens a SchedulePage for the model's service; a ConfigException
		// is shown as an error dialog instead of being thrown out of the event.
		getControl( strings[58] ).addListener( SWT.Selection, (Serializable & Listener) e -> {
			try {
				new SchedulePage( model.service ).open();
			} catch( ConfigException ex ) {
				Ui.showError( ex.getMessage() );
			}
		} );
		initLayout();
		model.filter = new Filter( ShellHolder.shell, new QueryBuilder( model.domains )
				.label( strings[16] ).rows( 30 ).width( 170 ) );
		model.filter.getCombo().setVisibleItemCount( 30 );
		Composite dateHost = Widgets.createGrid( ShellHolder.shell,4 );
		dateHost.setLayoutData( new GridData( GridData.VERTICAL_ALIGN_BEGINNING ) );
		// The range defaults to the last 12 hours up to 2 hours ahead, with minutes set to zero;
		// at 14:37 the start becomes 02:00 and the end 16:00. Seconds and nanoseconds are kept.
		LocalDateTime startMoment = LocalDateTime.now().minusHours( 12 ).withMinute( 0 );
		LocalDate startDate = LocalDate.from( startMoment );
		LocalTime startTime = LocalTime.from( startMoment );
		model.startDate = new DateTimePicker( dateHost, strings[25], startDate );
		// The time pickers have an empty label and share the date pickers' grid.
		model.startTime = new DateTimePicker( dateHost, "", startTime );
		LocalDateTime future = LocalDateTime.now().plusHours( 2 ).withMinute( 0 );
		LocalDate endDate = LocalDate.from( future );
		LocalTime endTime = LocalTime.from( future );
		model.endDate = new DateTimePicker( dateHost, strings[59], endDate );
		model.endTime = new DateTimePicker( dateHost, "", endTime );
		Button applyBtn = Widgets.createButton( ShellHolder.shell );
		applyBtn.setLayoutData( new GridData( GridData.FILL_VERTICAL ) );
		applyBtn.addListener( SWT.Selection, (Serializable & Listener) e -> {
			// The query runs before setChanged(true), so the change is flagged only after
			// model.result has been replaced.
			save();
			setChanged( true );
		} );
		model.flagCheck = new CheckField( ShellHolder.content, strings[51], false );
		model.flagCheck.addListener( SWT.Selection, (Serializable & Listener) e -> refresh() );
		applyDefaults();
	}

	@Override protected TResult loadResult() {
		return model.result;
	}

	private void save() {
		// Date and time pickers are combined into one value and formatted in
		// AppBootstrap.dateFormat before being handed to the query.
		String startStr = DateTimePicker.combine( model.startDate, model.startTime ).format( AppBootstrap.dateFormat );
		String endStr = DateTimePicker.combine( model.endDate, model.endTime ).format( AppBootstrap.dateFormat );
		String assetFilter;
		// Cleared first so that only a message set during this query run is shown afterwards.
		model.message = "";
		// An empty filter is passed when the combo shows all, or when its value equals strings[19]
		// in any letter case; otherwise the chosen value is passed.
		assetFilter = model.filter.isAll() ? "" : ( model.filter.getValue().equalsIgnoreCase( strings[19] ) ? "" : model.filter.getValue() );
		new ScheduleQuery( this,assetFilter,startStr,endStr ).run();
		// Shows a notice once the result reaches 20000 rows.
		if( model.result.rowCount() >= 20000 ) Ui.showInfo( strings[67] );
		if( !model.message.isEmpty() ) Ui.showInfo( model.message );
	}

	@Override protected TObject getItem() {
		return model.service.getObject( strings[35] );
	}

	@Override protected void openDialog() {
		new ActionRunner( this,strings[41],model.service.getCurrent() ).run();
	}

	@Override public void onShow() {}

	@Override public void onSelect( TObject obj ) {}

	@Override public void onDelete( TObject obj ) {}

	@Override protected boolean isValid( TObject obj ) {
		// With the check box ticked, rows whose strings[30] flag is true are hidden.
		if( model.flagCheck.isChecked() && obj.getBool( strings[30] ) ) return false;
		// Rows that match none of the eight listed values are rejected before the type checks.
		if( !obj.equalsAny( strings[14],strings[15],strings[78],strings[36],strings[20],strings[32],strings[71],strings[54] ) ) return false;
		String assetType = model.filter.getValue();
		String category = obj.get( strings[68] ).trim();
		// Accepts when the filter shows all or the trimmed category equals the chosen type,
		// ignoring case.
		boolean filterApplied = model.filter.isAll() || assetType.equalsIgnoreCase( category );
		boolean dumpsterBad = assetType.equalsIgnoreCase( strings[1] ) && ( category.equalsIgnoreCase( strings[8] ) || category.equalsIgnoreCase( strings[74] ) );
		boolean boxBad = assetType.equalsIgnoreCase( strings[18] ) && ( category.equalsIgnoreCase( strings[45] ) || category.equalsIgnoreCase( strings[56] ) );
		boolean morphBad = assetType.equalsIgnoreCase( strings[5] ) && ( category.equalsIgnoreCase( strings[73] ) || category.equalsIgnoreCase( strings[2] ) );
		boolean carBad = assetType.equalsIgnoreCase( strings[6] ) && ( category.equalsIgnoreCase( strings[37] ) || category.equalsIgnoreCase( strings[29] ) );
		// Upper-cased so that the contains test below does not depend on the case of the stored
		// name.
		String nameField = obj.get( strings[53] ).toUpperCase();
		boolean invalidName = assetType.equalsIgnoreCase( strings[31] ) && nameField.contains( strings[43] );
		// A row passes if any of the accepting rules holds; each pairing rule adds two categories
		// to one chosen type.
		return filterApplied || dumpsterBad || boxBad || morphBad || carBad || invalidName;
	}

	@Override public String formatValue( TObject obj, String column ) {
		if( column.equalsIgnoreCase( strings[84] ) ) return formatBool( obj.getBool( column ) );
		if( column.equalsIgnoreCase( strings[62] ) ) return formatPair( obj.get( column ),DateFormats.resolveFormat( obj ) );
		// Values of zero or less show as blank.
		if( column.equalsIgnoreCase( strings[63] ) ) return obj.getLong( column ) <= 0 ? "" : BoolFormatter.format( obj.get( column ),BoolFormatter.DEFAULT_FORMAT );
		if( column.equalsIgnoreCase( strings[34] ) ) return obj.getFormatted( column );
		// split("") breaks the text into single characters, so "abc" shows as "a".
		if( column.equalsIgnoreCase( strings[83] ) ) return obj.get( column ).split( "" )[0];
		// A numeric zero shows as blank; other values show their raw text.
		if( column.equalsIgnoreCase( strings[57] ) ) return obj.getDouble( column ).doubleValue() == 0 ? "" : obj.get( column );
		return obj.get( column );
	}

	@Override protected Color getColor( TObject obj, String column ) {
		// Only the strings[30] column is coloured; null leaves the other cells at the base panel's
		// default.
		if( column.equalsIgnoreCase( strings[30] ) ) return boolColor( obj.getBool( column ) );
		return null;
	}

	@Override protected Font getFont( TObject obj, String column ) {
		// Bold is used only when the strings[30] flag is false.
		if( column.equalsIgnoreCase( strings[30] ) && !obj.getBool( strings[30] ) ) return boldFont;
		return null;
	}

	@Override protected void fillDetails( Composite parent, TObject obj ) {
		// Three two-column grids sit side by side in a three-column detail area.
		Composite col1 = createDetailArea( 3 );
		Composite col2 = Widgets.createGrid( col1,2 );
		Composite col3 = Widgets.createGrid( col1,2 );
		Composite col4 = Widgets.createGrid( col1,2 );
		new LabelField( col2,obj.getDisplay( strings[68] ),obj.get( strings[68] ) + strings[50] + obj.get( strings[48] ) + "" );
		new LabelField( col2,obj.getDisplay( strings[69] ),ValueFormatter.format( obj.get( strings[69] ) ) );
		new LabelField( col2,obj.getDisplay( strings[85] ),ValueFormatter.formatCode( obj.get( strings[79] ) ) );
		new LabelField( col2,obj.getDisplay( strings[20] ),obj.get( strings[20] ) );
		new LabelField( col2,strings[3],obj.get( strings[70] ) );
		// These two date rows appear only when the object contains the guarding key.
		if( obj.containsKey( strings[39] ) ) new LabelField( col2,obj.getDisplay( strings[47] ),DateFormats.format( obj.get( strings[47] ) ) );
		if( obj.containsKey( strings[75] ) ) new LabelField( col2,obj.getDisplay( strings[12] ),DateFormats.format( obj.get( strings[12] ) ) );
		new LabelField( col3,obj.getDisplay( strings[72] ),obj.get( strings[72] ) );
		new LabelField( col3,obj.getDisplay( strings[81] ),obj.get( strings[60] ) );
		new LabelField( col3,obj.getDisplay( strings[64] ),DateFormats.format( obj.get( strings[64] ) ) );
		new LabelField( col3,strings[24],obj.get( strings[52] ) + strings[9] );
		new LabelField( col3,obj.get( strings[4] ),obj.get( strings[76] ) + strings[49] );
		new LabelField( col3,strings[77],obj.get( strings[44] ) );
		new LabelField( col3,strings[82],obj.get( strings[7] ) );
		new LabelField( col4,obj.getDisplay( strings[40] ),obj.getOrEmpty( strings[40] ) );
		new LabelField( col4,obj.getDisplay( strings[23] ),obj.getOrEmpty( strings[23] ) );
		new LabelField( col4,obj.getDisplay( strings[21] ),obj.getOrEmpty( strings[10] ) );
		new LabelField( col4,obj.getDisplay( strings[13] ),obj.get( strings[17] ) );
		new LabelField( col4,obj.getDisplay( strings[38] ),obj.get( strings[33] ) );
		Composite scheduleName = Widgets.createGrid( col1,2 );
		// The name area spans 4 columns, the full width below the three grids.
		Layouts.setSpan( (Control) scheduleName,4 );
		// When the category matches the pattern in strings[0], the name is drawn by
		// DateFormats.renderName; otherwise it is shown as a plain label.
		if( obj.get( strings[68] ).matches( strings[0] ) ) DateFormats.renderName( model.service,scheduleName,obj.get( strings[53] ) );
		else new LabelField( scheduleName,obj.getDisplay( strings[53] ),obj.get( strings[53] ) );
	}
}
