package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Filter;
import shop.Fonts;
import shop.Images;
import shop.LabelField;
import shop.Layouts;
import shop.ParamPanel;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Colors;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultsPanel extends BasePanel 
{
	final TResult results;
	final ResultsModel model;
	private static final String[] strings;

	ResultsPanel(ResultsModel model, Composite parent, String[] resultNames, EnumSet options, TResult results) 
	{
		this.model = model;
		this.results = results;
		super(parent, resultNames, options);
	}

	// region setup & stuff
	@Override
	protected void init() 
	{		
		initLayout();
		
		createToolbar();

		// Tool bar
		addToolItem("", Images.get(strings[52]))
			.addListener(SWT.Selection, (Listener & Serializable) event -> {this.showEditor(); refresh(true); });
		
		addToolItem(strings[16])
			.addListener(SWT.Selection, (Listener & Serializable) event -> {
				new ParamPanel(getCheckedItems(), this.model.tagLabels, null).open();
			});
		
		// Set up filter control
		new FilterControl(this, ShellHolder.filterArea, AppBootstrap.appState.getSettings());
		
		// Set up results filters
		this.model.markedCheck = new CheckField(ShellHolder.filterArea, strings[20], false);
		
		this.model.markedCheck.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
					
		addSeparator();
		
		QueryBuilder groupQuery = new QueryBuilder(this.model.groups).label(strings[34]).withLimit(25);
		this.model.groupFilter = new Filter(ShellHolder.filterArea, groupQuery);
		
		this.model.groupFilter.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
		
		addSeparator();
		
		QueryBuilder categoryQuery = new QueryBuilder(this.model.source.categories).label(strings[43]);
		this.model.categoryFilter = new Filter(ShellHolder.filterArea, categoryQuery);
		
		this.model.categoryFilter.addListener(SWT.Selection, (Listener & Serializable) event -> this.refresh());
	}
	
	private void showEditor()
	{
		ReportWindow win = new ReportWindow(
			this, strings[13], "");
		
		win.open();
	}
	// endregion
	
	// region methods
	@Override
	protected TResult loadResult() 
	{
		boolean b = FeatureFlags.isActive();
		this.results.reset();
		
		this.model.entries.reset();
		this.model.groups.clear();
		// Collects the distinct group values, sorted before they are published
		ArrayList<String> arr = new ArrayList<>();
		
		for (TObject beverage : this.model.source.items) 
		{		
			try 
			{
				DataSource context = new DataSource(beverage);		
				for (TObject brewPartial : context.getEntries()) 
				{
					String group = brewPartial.get(strings[41]);
					if (!arr.contains(group)) 
					{
						arr.add(group);
					}
					if (!b) {
						break;
					}
				}
				this.model.entries.append(context.toResult(true));

			} 
			catch (ConfigException e) 
			{
			}
			TResult res = beverage.getResult(strings[17]);
			
			res.forEach(row -> {
					row.put(
						strings[47], 
						beverage.get(strings[50]) + "" + beverage.get(strings[9]));
					
				});	
			
			this.model.source.attach(res, beverage);
		
			this.results.append(res);
			if (!b) 
			{
				break;
			}	
		}
		//Fill the group list from the collected values.
		Collections.sort(arr);
		this.model.groups.addAll(arr);

		// Return the resulting TResult
		return this.results;
	}
		
	@Override
	protected boolean isValid(TObject beverage) 
	{	
		if (!ParamPanel.isAllowed(Integer.valueOf(beverage.getInt(strings[59])), this.model.allowedTypes))
		{
			return false;
		}
		//only flagged entries pass while the check field is set
		if(this.model.markedCheck.isChecked())
		{			
			if(!beverage.getBool(strings[56]))
			{
				return false;
			}

		}
		if(!DateFormats.accepts(this.model.categoryFilter, beverage))
		{
			return false;
		}
		if(!(this.model.groupFilter.isEmpty() || !this.model.entries.find(strings[51], beverage.get(strings[51]), strings[30], this.model.groupFilter.getSelected()).isEmpty()))
		{
			return false;
		}

		return matchesSearch(beverage, new String[] {
			strings[38],
			strings[51],
			strings[1],
			strings[4],
			strings[12],
			strings[15],
			strings[25],
			strings[64],
			strings[39]
		});
	}

	@Override
	protected void openDialog() 
	{
		TObject beverage = getSelected();
		
		try 
		{
			DataSource context = new DataSource(DateFormats.findById(Integer.valueOf(beverage.getInt(strings[23]))));
			new PageSelectionPanel(context, this).open();
		} 
		catch (ConfigException e) 
		{
		}
	}
	
	@Override
	public String formatValue(TObject beverage, String property) 
	{
		if (property.equalsIgnoreCase(strings[59])) 
		{
			return beverage.getInt(property) != 0 ?  "" : "";
		}
		
		if(property.equalsIgnoreCase(strings[25]))
		{
			return DateFormats.formatRow(beverage);
		}
		
		if(property.equalsIgnoreCase(strings[54]))
		{
			return 	beverage.getBool(strings[49])? strings[24] : DateFormats.formatField(beverage, property, 96);
		}
		
		if (property.equalsIgnoreCase(strings[44])) 
		{
			return beverage.getBool(property) ? "" :  "";
		}
		
		if (property.equalsIgnoreCase(strings[14])) 
		{
			String propVal = beverage.get(property).toLowerCase();
			return propVal.contains(strings[22]) ? strings[53] : propVal;
		}
		
		if (property.equalsIgnoreCase(strings[61])) 
		{
			return BoolFormatter.format(beverage.get(property), BoolFormatter.MB);
		}
		
		if (property.matches(strings[33])) 
		{
			return ValueFormatter.format(beverage.get(property));
		}
		
		return beverage.get(property);
	}
	
	// @formatting:off
	@Override
	protected Color getColor(TObject beverage, String property) 
	{
		if (property.equalsIgnoreCase(strings[57])) 
		{
			int value = beverage.getInt(property);
			
			if (value != 0) 
			{
				return ParamPanel.getTagColor(beverage.getInt(property));
			}
		}
		
		if (property.equalsIgnoreCase(strings[36])) 
		{
			if (beverage.getBool(strings[21])) 
			{
				return ColorPalette.RED.toColor();
			}	
		}
		
		if (property.equalsIgnoreCase(strings[48])) 
		{
			if (beverage.get(strings[62]).equals("")) 
			{
				return ColorPalette.YELLOW2.toColor();
			}	
			return null;
		}
		
		if(property.equalsIgnoreCase(strings[46]))
		{
			if(beverage.getBool(strings[44]))
			{
				return ColorPalette.RED.toColor();
			}
		}
		if (property.equalsIgnoreCase(strings[11]))
		{
			return Colors.highlight;
		}
		
		return null;
	}

	@Override
	protected Font getFont(TObject beverage, String property) 
	{
		if (property.equalsIgnoreCase(strings[59])) 
		{
			return Fonts.TAG.font();
		}
		
		return null;
	}

	@Override
	public void onShow() 
	{	
	}

	@Override
	public void onSelect(TObject beverageTag) 
	{		
		
	}

	@Override
	public void onDelete(TObject beverageTag) 
	{	
	}
	// @formatting:on

	@Override
	protected void fillDetails(Composite table, TObject result) 
	{
		Composite row = createDetailArea();
		
		Layouts.setSpan(
			model.source.createView(row, result), 2);
		
		try 
		{
			DataSource context = new DataSource(DateFormats.findById(Integer.valueOf(result.getInt(strings[19]))));
			DateFormats.addField(context, row, result.get(strings[51]));
		} 
		catch (ConfigException e) 
		{
		}
		
		new LabelField(row, strings[26], result.get(strings[0]));
		new LabelField(row, strings[37], result.get(strings[5]));
		new LabelField(row, strings[6], result.get(strings[10]));		
		new LabelField(row, strings[60], result.get(strings[42]));
		new LabelField(row, strings[45], result.get(strings[55]));
	}

	static 
	{
		// Strings are stored as length-prefixed segments in two packed blocks;
		// each segment is XOR-decoded with its block key and a rotating table.
		String[] decoded = new String[65];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char segmentLength = '\u000b';
		int pos = -1;
		int key = 85;
		boolean lastBlock = false;
		
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			
			do
			{
				int mask;
				
				switch (index % 7)
				{
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 101;
						break;
					default:
						mask = 51;
						break;
				}
				
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			if ((pos += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(pos);
				continue;
			}
			
			if (lastBlock)
			{
				break;
			}
			
			lastBlock = true;
			packed = "";
			packedLength = ""
					.length();
			segmentLength = '"';
			pos = -1;
			key = 71;
		}

		strings = decoded;
	}

	// endregion
}
