/*
 * Supplies a panel with records taken from its owning OptionsPanel: a preloaded result while the
 * owner is still initializing, otherwise the store's status. It opens a SummaryBuilder as its
 * dialog, accepts every record, and formats one attribute through ValueFormatter while all others
 * use the base formatting.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class InfoPanel extends BasePanel {

	final OptionsPanel owner;

	InfoPanel(OptionsPanel owner, Composite parent, String[] attrs) {
		// Owner is set before the superclass constructor runs, so it is already available should
		// that constructor call an overridden method such as loadResult.
		this.owner = owner;
		super(parent, attrs);
	}

	@Override
	protected void init() {
		// no-op
	}

	// ============== GETTERS ===============

	@Override
	protected TResult loadResult() {
		// While initializing, the prepared fifth result is returned instead of asking the store.
		return owner.initializing? owner.fifthResult : owner.store.getStatus();
	}

	// ============== POPULATE ===============

	@Override
	protected void openDialog() {
		new SummaryBuilder(owner, this).build();
	}

	@Override
	protected void fillDetails(Composite parent, TObject record) {
		// no-op
	}

	@Override
	public void reset() {}

	// ============== LISTENER ===============

	@Override
	public void onSelect(TObject object) {}

	@Override
	public void onDelete(TObject object) {}

	// ============== GET ===============

	private static final String key;

	// decodes the attribute key
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 97;
					break;
			}
			// Each character is XORed with 13 combined with a mask chosen by its position modulo
			// seven.
			chars[index] = (char) (chars[index] ^ (13 ^ mask));
			index++;
		} while (index < chars.length);
		key = new String(chars).intern();
	}

	@Override
	public String formatValue(TObject object, String attribute) {
		// The match ignores case, so the attribute name may arrive in any capitalisation.
		if (attribute.equalsIgnoreCase(key))
			return ValueFormatter.format(object.get(attribute));
		return super.formatValue(object, attribute);
	}

	// ============== IS-ABLE ===============

	@Override
	protected boolean isValid(TObject object) {
		return true;
	}

}
