package app.login;

import app.AppBootstrap;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ShellHolder;
import shop.Ui;
import shop.Widgets;

import tobject.FieldValue;
import tobject.TObject;

import unnamed.ConfigException;
import unnamed.DataSource;
import unnamed.MainViews;
import unnamed.MenuPanel;

/**
 * The main window after login: the views of AppBootstrap.sidebarItems and the session's sources on the left; on the right
 * the tab folder whose first tab holds the chosen source's menu beside the content area, and where the tabs of the views open.
 */
public class MainView {
	Composite root;
	/** The window's tab folder. */
	public CTabFolder tabs;
	/** Where the chosen source's menu stands. */
	private Composite menuArea;

	public void show() {
		final Composite container = UserSession.getInstance().container;
		root = new Composite(container, SWT.NONE);
		root.setLayout(new GridLayout(2, false));
		root.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite sidebar = new Composite(root, SWT.NONE);
		sidebar.setLayout(new GridLayout(1, false));
		sidebar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		tabs = new CTabFolder(root, SWT.BORDER);
		tabs.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite main = new Composite(tabs, SWT.NONE);
		main.setLayout(new GridLayout(2, false));
		final CTabItem mainItem = new CTabItem(tabs, SWT.NONE);
		mainItem.setText("Main");
		mainItem.setControl(main);
		tabs.setSelection(mainItem);
		menuArea = new Composite(main, SWT.NONE);
		menuArea.setLayout(new GridLayout(1, false));
		menuArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		final Composite right = new Composite(main, SWT.NONE);
		right.setLayout(new GridLayout(1, false));
		right.setLayoutData(new GridData(GridData.FILL_BOTH));
		ShellHolder.createAreas(right);
		ShellHolder.content = new Composite(right, SWT.NONE);
		ShellHolder.content.setLayout(new GridLayout(1, false));
		ShellHolder.content.setLayoutData(new GridData(GridData.FILL_BOTH));
		int index = 0;
		for (final TObject item : AppBootstrap.sidebarItems) {
			if (index < MainViews.COUNT) {
				final int view = index++;
				addButton(sidebar, textOf(item)).addListener(SWT.Selection, (Listener & Serializable) event -> open(view));
			}
		}
		for (final TObject source : UserSession.getInstance().getResults()) {
			addButton(sidebar, source.get("NAME")).addListener(SWT.Selection,
					(Listener & Serializable) event -> openSource(source));
		}
		container.layout(true, true);
	}

	private static Button addButton(final Composite sidebar, final String text) {
		final Button button = new Button(sidebar, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	/** Shows a view in the content area. */
	private void open(final int view) {
		closeSource();
		MainViews.build(view, ShellHolder.content, tabs);
		ShellHolder.content.layout(true, true);
	}

	/** Shows the source's menu beside the content area. */
	private void openSource(final TObject source) {
		closeSource();
		try {
			new MenuPanel(menuArea, ShellHolder.content, new DataSource(source), source.get("NAME"));
		} catch (final ConfigException e) {
			Ui.showError(e.getMessage());
		}
		menuArea.getParent().layout(true, true);
	}

	/** Removes the source's menu and the page shown. */
	public void closeSource() {
		tabs.setSelection(0);
		Widgets.clear(menuArea);
		Widgets.clear(ShellHolder.content);
		menuArea.getParent().layout(true, true);
	}

	/** The text of a sidebar item: the last value it holds. */
	private static String textOf(final TObject item) {
		String text = "";
		for (final Map.Entry<String, FieldValue> entry : item) {
			text = entry.getValue().value;
		}
		return text;
	}
}
