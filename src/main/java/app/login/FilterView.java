package app.login;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;
import shop.ShellHolder;
import shop.Widgets;

import tobject.TResult;

/** The client view's event search: the events of the user's servers, filtered by three status check boxes. */
class FilterView {
	/** The events the search shows, taken from the owner when it opens. */
	static final class Loader {
		TResult result = new TResult();
	}

	private final SummaryPanel owner;
	final boolean firstStatusShown;
	final boolean secondStatusShown;
	final boolean thirdStatusShown;
	CheckField firstStatusFilter;
	CheckField secondStatusFilter;
	CheckField thirdStatusFilter;
	final Loader loader = new Loader();
	private FormPanel panel;

	FilterView(final SummaryPanel owner, final boolean first, final boolean second, final boolean third) {
		this.owner = owner;
		this.firstStatusShown = first;
		this.secondStatusShown = second;
		this.thirdStatusShown = third;
	}

	/** Shows the events in the main window's content area, with a button back to the summary. */
	void open() {
		loader.result = owner.eventResults.clone();
		if (ShellHolder.content == null || ShellHolder.content.isDisposed()) {
			ShellHolder.content = Widgets.createGrid(owner.parent, 1);
			ShellHolder.content.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		Widgets.clear(ShellHolder.content);
		ShellHolder.content.setLayout(new GridLayout(4, false));
		final Button close = new Button(ShellHolder.content, SWT.PUSH);
		close.setText("Close");
		close.addListener(SWT.Selection, (Listener & Serializable) event -> {
			Widgets.clear(ShellHolder.content);
			owner.parent.layout(true, true);
		});
		panel = new FormPanel(this, ShellHolder.content, new String[] {"TIME", "NODE", "STATUS", "COUNT"});
		((GridData) panel.getLayoutData()).horizontalSpan = 4;
		panel.moveBelow(null);
		owner.parent.layout(true, true);
	}

	/** Shows the events again under the check boxes' new states. */
	void refresh() {
		panel.refresh(false);
	}
}
