package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import tobject.TResult;

class ActionPanel extends shop.BasePanel {
	
	final ClearDialog model;
	
	ActionPanel(final ClearDialog dialog, final Composite composite, final shop.OptionFormatter options) {
		// assigned before super(), which already calls the overrides
		this.model = dialog;
		super(composite, options);
	}

	@Override
	protected void init() {
		initLayout();
		setLayoutFlags(7);
	}

	@Override
	protected TResult loadResult() {
		return model.result;
	}

	@Override
	protected boolean isValid(final tobject.TObject item) {
		return matchesSearch(item, new String[]{strings[1], strings[0]});
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, strings[2]).run();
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
		final String[] s = new String[3];
		int c = 0;
		final String src = "";
		final int length = src.length();
		char n = '\u000b';
		int i = -1;
		while (true) {
			i++;
			final char[] a = src.substring(i, i + n).toCharArray();
			int j = 0;
			do {
				a[j] ^= 17 ^ (j % 7 == 0 ? '\u0053' :
					j % 7 == 1 ? '\u0050' :
						j % 7 == 2 ? '\u0024' :
							j % 7 == 3 ? '\u0031' :
								j % 7 == 4 ? '\u0060' :
									j % 7 == 5 ? '\u0035' : '\n');
				++j;
			} while (j < a.length);
			s[c++] = new String(a).intern();
			if ((i += n) >= length) {
				break;
			}
			n = src.charAt(i);
		}
		strings = s;
	}
}
