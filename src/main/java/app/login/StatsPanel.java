package app.login;

import app.AppBootstrap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

/** The stats area of the client view: the user's backup servers, their totals and the day's event counts. */
class StatsPanel extends BasePanel {
	private final SummaryPanel owner;

	StatsPanel(final SummaryPanel owner, final Composite parent, final String[] columns) {
		this.owner = owner;
		super(parent, columns);
	}

	/** The user's servers; the events of the last day go to the owner too. */
	@Override
	protected TResult loadResult() {
		final int userId = UserSession.getInstance().getUserInfo().getInt("ID");
		final String from = LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		owner.records = AppBootstrap.appState.findByUser(userId);
		owner.eventResults = new TResult();
		for (final TObject server : owner.records) {
			for (int type = 1; type <= 3; type++) {
				AppBootstrap.appState.findEvents(server.getInt("SOURCE_ID"), type, from).forEach(owner.eventResults::add);
			}
		}
		return owner.records;
	}

	@Override
	protected void updateSummary() {
		Widgets.clear(owner.firstStat.body);
		Widgets.clear(owner.secondStat.body);
		owner.createTotals(owner.firstStat.body);
		owner.createEventCounters(owner.secondStat.body);
		owner.parent.layout(true, true);
	}

	/** Shows the servers that are neither the user's nor enabled. */
	@Override
	protected void openDialog() {
		owner.refresh();
	}
}
