package app.login;

import app.AppBootstrap;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import shop.ShellHolder;
import shop.Widgets;

/** The entry point: sets up the browser session and opens the login page. */
public class DocumentRef implements EntryPoint {
	@Override
	public int createUI() {
		final Display display = new Display();
		final Shell shell = new Shell(display, SWT.NO_TRIM);
		shell.setMaximized(true);
		ShellHolder.shell = shell;
		final UserSession session = UserSession.getInstance();
		session.detectClient();
		session.attach(shell);
		new LoginPage(AppBootstrap.hostName).createContents();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		return 0;
	}

	/** Replaces the session's content with the login page. */
	public static void openLogin() {
		final Composite container = UserSession.getInstance().container;
		Widgets.clear(container);
		new LoginPage(AppBootstrap.hostName).createContents();
		container.layout(true, true);
	}
}
