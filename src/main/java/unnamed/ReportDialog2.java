package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.CheckField;
import shop.TableFlags;

/** The activity log of the summary's server over the last days, in a dialog. */
class ReportDialog2 extends BaseDialog {
    final State state;
    int days = 1;

    ReportDialog2(TabState model) {
        super("Activity log", 1000, 600);
        this.state = new State(model.service);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        new ResultTab(this, area, new String[] {"DATE_TIME", "MSGNO", "SEVERITY", "NODENAME", "MESSAGE"},
                EnumSet.noneOf(TableFlags.class));
        return area;
    }

    /** What the dialog's table reads: the data source, the day choices and the filter. */
    static class State {
        final DataSource source;
        final ArrayList<String> options = new ArrayList<>(List.of("1", "2", "7", "14", "30"));
        CheckField filterCheck;

        State(DataSource source) {
            this.source = source;
        }
    }
}
