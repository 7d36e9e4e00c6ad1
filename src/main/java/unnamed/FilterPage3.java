package unnamed;

import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.Counter;
import shop.Ui;
import shop.Field;

import tobject.TObject;
import tobject.TResult;

class FilterPage3 extends shop.BasePanel {

	final TResult result;

	final String caption;

	final ListHost host;

	FilterPage3(ListHost h, Composite c, String[] columns, EnumSet flags, TResult _result, String _caption) {
		host = h;
		result = _result;
		caption = _caption;
		super(c ,columns, flags);
	}

	protected void init() {

		if (result.rowCount()>= 10000) {
			
			Ui.showError(ES[5]);
		}

		beginHeader();

		(new Field(header.composite, ES[2], caption +ES[3])).bold();
		
		(new Field(header.composite, ES[4], host.keyword)).bold();

		initLayout();
	}

	protected TResult loadResult() {

		return result;
	}

	protected void openDialog() {

		(new TableLoader(host, this, host.context)).start();
	}

	public void reset() {

		return;
	}

	public String formatValue(TObject r, String k) {
		
		String s = r.get(k);
		
		if (s.contains(ES[0]) || s.contains(ES[1])) {
			
			return r.expand(k, s);
		}
		
		return super.formatValue(r, k);
	}

	public void onSelect(TObject r) {

		return;
	}

	public void onDelete(TObject r) {

		return;
	}

	protected boolean isValid(TObject r) {

		Counter[] handles = SettingsPanel.getSharedHandles();

		String text = filterText();

		if (text.isBlank()) {
			
			return true;
		}
		
		for (Map.Entry e : r) {
			
			if (r.get((String) e.getKey()).toLowerCase().contains(text)) {
				
				return true;
			}
			
			if (handles != null) {
				
				break;
			}
		}
		
		return false;
	}

	protected void fillDetails(Composite c, TObject r) {

		return;
	}

	private static final String[] ES;

	// Decodes the class's string table.
	static {
		String[] strings = new String[6];
		int n = 0;
		String s = "";
		int length = "".length();
		char z = '\u0003';
		int l = -1;
		int key = 79;
		boolean last = false;

		while (true) {

			char[] chars = s.substring(++l, l + z).toCharArray();
			int i = 0;

			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 96;
						break;
					default:
						mask = 96;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);

			strings[n++] = new String(chars).intern();

			if ((l += z) < length) {
				z = s.charAt(l);
				continue;
			}

			if (last) {
				break;
			}

			s = "";
			length = "".length();
			z = '\u0007';
			l = -1;
			key = 88;
			last = true;
		}

		ES = strings;
	}

}
