package app.login;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;

/** The client view's "exit": ends the browser session and reloads the page, which shows the login again. */
class DataException {
	void execute() {
		UserSession.setCurrentName(null);
		RWT.getClient().getService(JavaScriptExecutor.class).execute("window.location.reload();");
		RWT.getUISession().getHttpSession().invalidate();
	}
}
