package unnamed;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import app.login.UserSession;

import tobject.TObject;

/** The owner of InfoDialog2: a host row and the SSH session its commands run over. */
public class DialogContext {
    /** What the user may do on the host. */
    public static class Permissions {
        public final boolean canControl;

        Permissions(boolean canControl) {
            this.canControl = canControl;
        }
    }

    public final TObject attributes;
    /** The time a remote command may take, in milliseconds. */
    public final int timeoutMillis = 30000;
    public final Permissions permissions = new Permissions(UserSession.getInstance().isPrivileged());
    private Session session;

    public DialogContext(TObject attributes) {
        this.attributes = attributes;
    }

    /** The SSH session to the host, connected on first use. */
    public Session getSession() throws JSchException {
        if (session == null || !session.isConnected()) {
            JSch jsch = new JSch();
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            session = jsch.getSession(attributes.get("user"), attributes.get("host"), 22);
            session.setPassword(attributes.get("password"));
            session.setConfig("StrictHostKeyChecking", "yes");
            session.connect(timeoutMillis);
        }
        return session;
    }
}
