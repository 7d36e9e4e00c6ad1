package unnamed;

import java.time.LocalDateTime;
import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.CheckField;
import shop.ColorPalette;
import shop.Field;
import shop.OptionFormatter;
import shop.TableFlags;

import tobject.TResult;

/** The session monitor of one server: its sessions, their counts and a reload every minute while monitoring is on. */
public class ReportMonitorPanel {
    private static final int INTERVAL = 60000;

    final DataSource dataSource;
    TResult results = new TResult();
    Field filterA;
    Field filterB;
    Field filterC;
    Field filterD;
    Field session;
    CheckField summary;
    CheckField monitor;
    boolean autoRefresh = true;
    int matchCount;
    int activeCount;
    Double totalCount = 0.0;
    Double totalAmount = 0.0;
    String status = "";
    final Color colorRed = ColorPalette.RED.toColor();
    final Color colorBlue = ColorPalette.BLUE.toColor();
    final Color colorGreen = ColorPalette.DARKGREEN.toColor();
    final Color colorOrange = ColorPalette.TAG_ORANGE.toColor();

    public ReportMonitorPanel(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The sessions table, loaded now and again every minute while monitoring is on. */
    public void build(Composite parent) {
        SettingsPanel5 panel = new SettingsPanel5(this, parent, OptionFormatter.create("Sessions of " + dataSource.getName(),
                new String[] {"SESSION_ID", "STATE", "CLIENT_NAME", "SESSION_TYPE", "START_TIME", "WAIT_SECONDS", "BYTES_SENT", "BYTES_RECEIVED"})
                .withFlags(EnumSet.of(TableFlags.NO_DETAILS)));
        panel.openDialog();
        Runnable[] tick = new Runnable[1];
        tick[0] = () -> {
            if (!panel.isDisposed()) {
                if (autoRefresh) {
                    panel.openDialog();
                }
                panel.getDisplay().timerExec(INTERVAL, tick[0]);
            }
        };
        parent.getDisplay().timerExec(INTERVAL, tick[0]);
    }

    /** Takes the sessions just read and counts them. */
    void update(TResult rows) {
        results = rows;
        matchCount = rows.rowCount();
        activeCount = (int) rows.count("STATE", "Run");
        totalCount = rows.getTotal("BYTES_SENT") / (1024 * 1024);
        totalAmount = rows.getTotal("BYTES_RECEIVED") / (1024 * 1024);
        status = "Read at " + LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** Whether monitoring is on. */
    boolean isActive() {
        return autoRefresh;
    }

    /** Whether no session is running. */
    boolean isIdle() {
        return activeCount == 0;
    }
}
