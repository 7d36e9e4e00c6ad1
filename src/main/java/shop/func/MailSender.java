package shop.func;

import app.AppBootstrap;
import app.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;
import java.util.logging.Level;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import shop.DateFormats;

import tobject.TObject;

public class MailSender {

	public MailSender(TObject s) {
		this.host = s.get(strings[0]);
		this.from = s.get(strings[29]);
		this.user = s.get(strings[24]);
		this.password = DateFormats.decode(s.get(strings[8]));
		this.useSsl = s.getBool(strings[17]);
		this.useTls = s.getBool(strings[6]);
		if (s.containsKey(strings[16]))
			this.sendAsText = s.getBool(strings[11]);
	}

	public StringBuilder getOutput() {
		return output;
	}

	public boolean send(String toStr, String from, String theme, StringBuilder text) {
		return sendMessage(toStr, from, theme, text, null);
	}

	public boolean sendWithAttachment(String toStr, String from, String theme, StringBuilder text, String fileName) {
		return sendMessage(toStr, from, theme, text, fileName);
	}

	private boolean sendMessage(String toStr, String from, String theme, StringBuilder text, String fileName) {
		boolean onTest = MyShop.isOnTest();
		if (host.isEmpty() || toStr.isEmpty())
			return false;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Properties props = new Properties();
			props.put(strings[19], host);
			props.put(strings[4], AppBootstrap.getHostName2());
			props.put(strings[18], strings[2]);
			props.put(strings[5], this.from);
			props.put(strings[22], strings[30]);
			props.put(strings[10], 10000);
			Session session;
			if (! user.isEmpty()) {
				props.put(strings[26], strings[3]);
				props.put(strings[1], user);
				props.put(strings[21], useTls ? strings[3] : strings[23]);
				if (useSsl) {
					props.put(strings[20], strings[3]);
					props.put(strings[27], this.from);
					props.put(strings[14], strings[15]);
					props.put(strings[28], strings[7]);
					props.put(strings[13], strings[7]);
				}
				session = Session.getInstance(props, new MailAuthenticator(user, password));
			} else
				session = Session.getInstance(props);

			//	collect the session's debug output
			session.setDebug(true);
			session.setDebugOut(new PrintStream(baos));

			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(toStr));
			message.setSubject(theme);
			if (sendAsText) 	message.setText(text.toString());
			if (! sendAsText || ! onTest) {
				message.setContent(text.toString(), strings[9]);
				if (fileName != null && ! fileName.isEmpty()) {	//	for send file attachment
					StringBuilder sb = text;
					//	Create part of text
					MimeBodyPart textPart = new MimeBodyPart();
					textPart.setText(sb.toString());
					//	Create multipart (with text and attachment)
					Multipart multipart = new MimeMultipart();
					multipart.addBodyPart(textPart);
					//	Create part for file
					MimeBodyPart fileMimeBodyPart = new MimeBodyPart();
					File file = new File(fileName);
					FileDataSource ds = new FileDataSource(fileName);
					fileMimeBodyPart.setDataHandler(new DataHandler(ds));
					fileMimeBodyPart.setFileName(file.getName());
					multipart.addBodyPart(fileMimeBodyPart);
					message.setContent(multipart);
				}
			}

			Transport.send(message);
			output.append(baos);
			return true;

		} catch (Exception e) {
			output.append(e.getMessage());
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[12] + output + strings[25] + toStr);
		}
		return false;
	}

	private final StringBuilder output = new StringBuilder();

	private final String host;

	private final String user;
	private final String password;

	private final String from;

	private final boolean useSsl;
	private final boolean useTls;

	private boolean sendAsText = false;
	private static final String[] strings;
	static {	//	decodes the string table from two encoded blocks
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 9;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 112;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			//	the second block uses another key
			data = "";
			dataLength = "".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 64;
			lastPart = true;
		}
		strings = decoded;
	}
}
