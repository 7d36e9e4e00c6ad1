package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.LabelField;
import shop.Widgets;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class EditorPage extends BasePanel {

	private static final String[] strings;
	static {
		// Decodes the packed string table: first block with key 64, second block with key 47.
		String[] decoded = new String[41];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 64;
		int mode = -1;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 126;
						break;
					case 4:
						mask = 120;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 65;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (mode == 0) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0006';
			position = -1;
			key = 47;
			mode = 0;
		}
		strings = decoded;
	}

	/** The data model for the current panel. */
	final EditorModel model;

	EditorPage(EditorModel dataModel, Composite c, String[] tabs) {
		this.model = dataModel;
		super(c, tabs);
	}

	@Override
	protected void init() {
		model.firstFilter = new CheckField(form.container, strings[8], false);
		model.firstFilter.addListener(SWT.Selection, (Listener & Serializable)given -> refresh());

		model.secondFilter = new CheckField(form.container, strings[34], model.secondFilterDefault);
		model.secondFilter.addListener(SWT.Selection, (Listener & Serializable)given -> refresh());

		model.thirdFilter = new CheckField(form.container, strings[1], model.thirdFilterDefault);
		model.thirdFilter.addListener(SWT.Selection, (Listener & Serializable)given -> refresh());

		initLayout();

	}

	@Override
	protected TResult loadResult() {
		try {
			return model.session.service.loadResult();
		} catch (ConfigException s) {
			return null;
		}
	}

	@Override
	public void reset() {
		// no action is required here
	}

	@Override
	protected Color getColor(TObject t, String field) {
		if (field.equalsIgnoreCase(strings[25])) {
			return DateFormats.toColor(t.get(field));
		}

		return null;
	}

	@Override
	public void onSelect(TObject t) {
		// no action is required here
	}
	@Override
	public void onDelete(TObject t) {
		// no action is required here
	}

	@Override
	protected boolean isValid(TObject t) {
		String mailType =  t.get(strings[25]).toUpperCase();

		if(!model.firstFilter.isChecked() && mailType.equals(strings[7])){
			return false;
		}
		else if(!model.secondFilter.isChecked() && mailType.equals(strings[0])){
			return false;
		}
		else if(!model.secondFilter.isChecked() && mailType.equals(strings[26])){
			return false;
		}
		else if(!model.thirdFilter.isChecked() && !mailType.equals(strings[28])
				&& !mailType.equals(strings[29])
				&& !mailType.equals(strings[19]) ){
			return false;
		}

		return hasValues(t, new String[] {strings[15],
				strings[11],
				strings[23]});
	}

	@Override
	protected Color getBackground(TObject t, String field) {
		if (field.equalsIgnoreCase(strings[25])) {
			return ColorPalette.WHITE.toColor();
		}

		return null;
	}

	@Override
	protected Font getFont(TObject t, String field) {
		if(field.equalsIgnoreCase(strings[39])){
			return boldFont;
		}

		return null;
	}

	@Override
	public String formatValue(TObject t, String field) {
		if(field.equalsIgnoreCase(strings[9])) {
			return ValueFormatter.format(t.get(field));
		}else if(field.equalsIgnoreCase(strings[2])){
			return ValueFormatter.format(t.get(field));
		}
		return t.get(field);
	}


	@Override
	protected TObject getItem() {
		return model.session.service.getObject(strings[6]);
	}

	@Override
	protected void fillDetails(Composite c, TObject t) {
		try {
			TObject obj = model.session.service.find(t.get(strings[40]));

			Composite container = createDetailArea(1);
			Composite details = Widgets.createGrid(container,6);

			if (obj != null) {
				DateFormats.addField(model.session.service, details, t.get(strings[40]));
				DateFormats.addField(model.session.service, details, obj.get(strings[5]));
				DateFormats.addEntry(model.session.service, details, obj.get(strings[5]), t.get(strings[22]));
				new LabelField(details, obj.getDisplay(strings[37]), obj.get(strings[35]));
				new LabelField(details, obj.getDisplay(strings[36]), obj.get(strings[30]));
				new LabelField(details, obj.getDisplay(strings[24]), obj.get(strings[31]));
			}

			Composite footer = Widgets.createGrid(container,2);
			new LabelField(footer, t.getDisplay(strings[10]), DateFormats.format(t.get(strings[33])));
		} catch (ConfigException s) {
			// no action is required here
		}
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, strings[20], model.session.service.getContext()).run();
	}
}
