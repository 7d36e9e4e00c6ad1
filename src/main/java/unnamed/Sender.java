package unnamed;

import app.AppBootstrap;

import shop.func.MailSender;

import tobject.TObject;

/** Mails the queued messages of one type with the mail settings of the application database. */
public class Sender {
    private final StringBuilder error = new StringBuilder();

    /**
     * Sends the messages of type {@code type} not sent yet ({@code old}: all of them), from the
     * mail settings' own address ({@code newFrom}) or the message's, with umlauts spelled out ({@code umlaute}).
     */
    public boolean send(int type, boolean old, boolean newFrom, boolean umlaute) {
        TObject settings = AppBootstrap.appState.loadSettings("mail");
        MailSender mailer = new MailSender(settings);
        boolean sent = true;
        for (TObject message : AppBootstrap.appState.getMessages(type, old)) {
            String sender = newFrom ? settings.get("FROM") : message.get("SENDER");
            String subject = umlaute ? spellOut(message.get("SUBJECT")) : message.get("SUBJECT");
            String text = umlaute ? spellOut(message.get("TEXT")) : message.get("TEXT");
            if (mailer.send(message.get("RECIPIENT"), sender, subject, new StringBuilder(text))) {
                AppBootstrap.appState.markSent(message.getInt("ID"));
            } else {
                sent = false;
            }
        }
        error.append(sent ? "" : mailer.getOutput());
        return sent;
    }

    /** Marks the reminder as sent. */
    public void confirm(int id) {
        AppBootstrap.appState.confirmReminder(id);
    }

    public String getError() {
        return error.toString();
    }

    private static String spellOut(String text) {
        return text.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("Ä", "Ae")
                .replace("Ö", "Oe").replace("Ü", "Ue").replace("ß", "ss");
    }
}
