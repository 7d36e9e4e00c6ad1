package shop.func;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/** Logs in to the mail server with a user and password. */
public class MailAuthenticator extends Authenticator {
    private final String user;
    private final String password;

    public MailAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
