package app.login;

import app.AppBootstrap;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import shop.ShellHolder;
import shop.Widgets;

import tobject.FieldValue;
import tobject.TObject;

/** The main window after login: the views of AppBootstrap.sidebarItems on the left, the chosen view on the right. */
public class MainView {
	Composite root;

	public void show() {
		final Composite container = UserSession.getInstance().container;
		root = new Composite(container, SWT.NONE);
		root.setLayout(new GridLayout(2, false));
		root.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite sidebar = new Composite(root, SWT.NONE);
		sidebar.setLayout(new GridLayout(1, false));
		sidebar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		final Composite main = new Composite(root, SWT.NONE);
		main.setLayout(new GridLayout(1, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		ShellHolder.createAreas(main);
		ShellHolder.content = new Composite(main, SWT.NONE);
		ShellHolder.content.setLayout(new GridLayout(1, false));
		ShellHolder.content.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (final TObject item : AppBootstrap.sidebarItems) {
			final Button button = new Button(sidebar, SWT.PUSH);
			button.setText(textOf(item));
			button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			button.addListener(SWT.Selection, (Listener & Serializable) event -> open(item));
		}
		container.layout(true, true);
	}

	/** Shows a view in the content area. */
	private void open(final TObject item) {
		Widgets.clear(ShellHolder.content);
		new Label(ShellHolder.content, SWT.NONE).setText(textOf(item));
		ShellHolder.content.layout(true, true);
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
