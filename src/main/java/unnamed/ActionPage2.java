/*
 * A panel that accepts every options object and leaves its load, select, delete and detail
 * callbacks empty. Its result comes from the host's data source: loadResult returns that result,
 * or logs the ConfigException message and yields null. openDialog runs an ActionRunner with the
 * panel, a title built once during class initialisation, and the data source's context.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Logger;

import tobject.TObject;
import tobject.TResult;

class ActionPage2 extends BasePanel {

    final PageHost host;

    ActionPage2(PageHost host, Composite parent, String[] actions) {
        // host is set before the super call, so it is already in place should the BasePanel
        // constructor reach an override such as loadResult or openDialog.
        this.host = host;
        super(parent, actions);
    }

    @Override
    protected void init() {
        // nothing to create here
    }

    @Override
    protected boolean isValid(TObject options) {
        // Every options object passes, so no entry is filtered out here.
        return true;
    }

    @Override
    protected TResult loadResult() {
        try {
            return host.dataSource.loadResult();
        } catch (ConfigException e) {
            // Only the message is logged and the exception goes no further, so callers see null
            // rather than an error.
            Logger.error(e.getMessage());
        }
        return null;
    }

    @Override
    protected void openDialog() {
        new ActionRunner(this, title, host.dataSource.getContext()).run();
    }

    @Override
    public void onLoad() {
        // do nothing
    }

    @Override
    public void onSelect(TObject object) {
        // do nothing
    }

    @Override
    public void onDelete(TObject object) {
        // do nothing
    }

    @Override
    protected void fillDetails(Composite panel, TObject options) {
        // nothing to do here
    }

    /**
     * Built once in the static block below and shared by every instance through openDialog.
     */
    private static final String title;

    static {
        // each char is XORed with the seed and a key picked by its position
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            // The key cycles with period seven: index 0 uses 48, index 6 uses 75, and index 7
            // starts again at 48.
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 75;
                    break;
            }
            // Each char is XORed with 52 ^ mask, so at index 0 the factor is 52 ^ 48 = 4.
            chars[index] = (char) (chars[index] ^ (52 ^ mask));
            index++;
        } while (index < chars.length);
        title = new String(chars).intern();
    }
}
