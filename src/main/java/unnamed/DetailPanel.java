package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

class DetailPanel extends shop.BasePanel {
	
	final MemberOverview model;

	DetailPanel(final MemberOverview dialog, final Composite composite, final String[] headings, final EnumSet options) {
		this.model = dialog;
		super(composite, headings, options);
	}

	@Override
	protected void init() {
		initLayout();
		setLayoutFlags(15);
	}

	@Override
	protected TResult loadResult() {
		model.loadResult();
		return model.result;
	}

	@Override
	public String formatValue(final tobject.TObject item, final String id) {
		if (id.matches(strings[4]))
			return shop.func.ValueFormatter.format(item.get(id));
		if (id.equalsIgnoreCase(strings[8]) && !item.isEmptyValue(id))
			return item.equalsAny(id, new String[]{""}) ? strings[1] : item.get(id) + strings[2];
		if (id.equalsIgnoreCase(strings[5]))
			return item.get(id).toUpperCase();
		return super.formatValue(item, id);
	}

	@Override
	protected Color getColor(final tobject.TObject item, final String id) {
		return id.equalsIgnoreCase(strings[6]) && item.getBool(id) ? shop.SwtUtil.systemColor(SWT.COLOR_CYAN) : null;
	}

	@Override
	protected Color getBackground(final tobject.TObject item, final String id) {
		return id.equalsIgnoreCase(strings[0]) && item.getBool(id) ? shop.SwtUtil.systemColor(SWT.COLOR_RED) : null;
	}

	@Override
	protected void openDialog() {}

	@Override
	protected boolean isValid(final tobject.TObject item) {
		return matchesSearch(item, new String[]{strings[9], strings[10], strings[7], strings[3]});
	}

	@Override
	protected void fillDetails(final Composite panel, final tobject.TObject item) {}

	@Override
	public void onShow() {}

	@Override
	public void onSelect(final tobject.TObject item) {}

	@Override
	public void onDelete(final tobject.TObject item) {}

	private static final String[] strings;

	static {
		final String[] s = new String[11];
		int c = 0;
		String src = "";
		int length = src.length();
		char n = '\u0006';
		int key = 121;
		boolean last = false;
		int i = -1;
		while (true) {
			i++;
			final char[] a = src.substring(i, i + n).toCharArray();
			int j = 0;
			do {
				a[j] ^= key ^ (j % 7 == 0 ? 'r' : j % 7 == 1 ? '/' : j % 7 == 2 ? ',' : j % 7 == 3 ? 'n' : j % 7 == 4 ? 'Z' : j % 7 == 5 ? '3' : 'S');
				++j;
			} while (j < a.length);
			s[c++] = new String(a).intern();
			if ((i += n) < length) {
				n = src.charAt(i);
				continue;
			}
			if (last) {
				break;
			}
			// continue with the second encoded block
			src = "";
			length = src.length();
			n = '\u000b';
			key = 35;
			last = true;
			i = -1;
		}
		strings = s;
	}
}
