package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.login.DocumentRef;

/** The guest's quit page: a button that leaves the guest session for the login page. */
public class LoginPanel {
    public void build(Composite parent) {
        Widgets.createButton(parent, "Sign in").addListener(SWT.Selection,
                (Listener & Serializable) event -> DocumentRef.openLogin());
    }
}
