/*
 * Builds the login screen into the session's shared container and switches to the next view once a
 * login succeeds. createContents lays out a centred column, then calls buildHeader,
 * buildErrorLabel and buildForm in that order. buildForm prefills the fields from the browser
 * setting store or the application state, then calls submit once, so stored values can log in
 * without any input. submit checks the field texts through Login and either shows its message or
 * calls saveAndLogin, which stores the user name, renews the session, clears the container and
 * builds the next view. Display texts and setting keys come from the strings table filled by the
 * static initializer.
 */
package app.login;

import app.AppBootstrap;
import app.AppLogger;
import app.Platform;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.ColorPalette;
import shop.Fonts;
import shop.Images;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;

public class LoginPage {

	final Composite container;
	private Label errorLabel;
	private Text userField;
	private Text passwordField;
	private final String caption;
	/**
	 * Filled once by the static initializer; the code reads it by fixed index, from 0 to 25.
	 */
	private static final String[] strings;

	static {
		final var decoded = new String[26];
		// The second block starts at the index the first one returns, so both blocks fill one
		// 26-entry table.
		final var count = decodeStrings(decoded, 0, "", '\u001b', 71);
		decodeStrings(decoded, count, "", '\r', 4);
		strings = decoded;
	}

	// Entschlüsselt einen Block von Texten; vor jedem weiteren Text steht dessen Länge als Zeichen
	private static int decodeStrings(final String[] target, int index, final String packed, final int firstLength,
			final int key) {
		// Each char is XORed with key combined with mask(k), so running the same step again
		// restores the input; the return value is the next free index in target.
		final var length = packed.length();
		var position = 0;
		var partLength = firstLength;
		while (true) {
			final var chars = packed.substring(position, position + partLength).toCharArray();
			var k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
				k++;
			} while (k < chars.length);
			target[index++] = new String(chars).intern();
			position += partLength;
			if (position >= length)
				return index;
			// The char after each part gives the length of the next part and is skipped, not
			// decoded.
			partLength = packed.charAt(position);
			position++;
		}
	}

	/**
	 * The returned value repeats with period 7, so positions 0, 7 and 14 get the same value.
	 */
	private static int mask(final int position) {
		switch (position % 7) {
		case 0:
			return 53;
		case 1:
			return 49;
		case 2:
			return 120;
		case 3:
			return 51;
		case 4:
			return 33;
		case 5:
			return 86;
		default:
			return 23;
		}
	}

	/**
	 * Only stores references; nothing is drawn until createContents runs.
	 */
	public LoginPage(final String caption) {
		this.container = UserSession.getInstance().container;
		this.caption = caption;
	}

	private void buildHeader(final Composite parent) {

		final var titleLayout = new GridData(GridData.FILL_HORIZONTAL);

		// Logo zentriert (ausgeblendet auf Tablets)
		if (!UserSession.getInstance().isTablet()) {
			final var logo = new Label(parent, SWT.NONE);
			logo.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));
			logo.setImage(Images.get(AppBootstrap.libDir));
			SwtUtil.addSpacer(parent, 10);
		}

		// Programmbezeichnung
		if (!AppBootstrap.initialized) {
			final var title = new Label(parent, SWT.CENTER);
			title.setLayoutData(titleLayout);
			title.setText(AppBootstrap.baseDir);
			title.setFont(Fonts.TITLESTART.font());
			title.setForeground(ColorPalette.BLUE_LIGHT.toColor());
		}

		final var infoLine = new Label(parent, SWT.CENTER);
		infoLine.setLayoutData(titleLayout);
		infoLine.setText(strings[8]);
		infoLine.setForeground(ColorPalette.BLUE_LIGHT.toColor());

		// Shown only while the bootstrap sets this flag; the same flag later overwrites the form
		// fields at the end of buildForm.
		if (AppBootstrap.hasLegacyFile) {
			final var hintLabel = new Label(parent, SWT.CENTER);
			hintLabel.setLayoutData(titleLayout);
			hintLabel.setText(strings[0]);
			hintLabel.setForeground(ColorPalette.BLUE_LIGHT.toColor());
		}

	}

	private void buildErrorLabel(final Composite parent) {
		// Fehlermeldung
		final var messageBox = Widgets.createGrid(parent, 1);
		messageBox.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));
		// Starts empty; submit writes the Login message here, so this label must exist before
		// buildForm runs.
		errorLabel = new Label(messageBox, SWT.CENTER);
		errorLabel.setText("");
		errorLabel.setForeground(ColorPalette.RED.toColor());
		SwtUtil.setWidth(errorLabel, 360);
	}

	private void buildForm(final Composite parent) {

		final var formPane = Widgets.createGrid(parent, 1);
		final var oldname = UserSession.getCurrentName();

		// Formular
		formPane.setLayout(new GridLayout(2, false));
		formPane.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		final var userLabel = new Label(formPane, SWT.NONE);
		userLabel.setImage(Images.get(strings[24]));

		userField = new Text(formPane, SWT.BORDER);
		SwtUtil.setWidth(userField, 330);
		userField.setBackground(ColorPalette.LOGINBACKGROUND.toColor());
		userField.setFont(Fonts.LOGIN.font());

		final var passwordLabel = new Label(formPane, SWT.NONE);
		passwordLabel.setImage(Images.get(strings[7]));

		passwordField = new Text(formPane, SWT.PASSWORD | SWT.BORDER);
		SwtUtil.setWidth(passwordField, 330);
		passwordField.setBackground(ColorPalette.LOGINBACKGROUND.toColor());
		passwordField.setFont(Fonts.LOGIN.font());

		// Without a saved name, the last name from the application state is used as a fallback,
		// and only when it is not empty.
		final var savedUserName = readSetting(strings[16], "");
		if (savedUserName.isBlank()) {
			final var lastUserName = AppBootstrap.appState.getSetting(strings[10], "");
			if (!lastUserName.isEmpty())
				userField.setText("" + lastUserName);
		}
		// With a saved name, or with a user already known in this session, the field takes the
		// saved name, even a blank one that replaces the fallback, and the stored password is
		// filled in too.
		if (!savedUserName.isBlank() || oldname != null) {
			userField.setText(savedUserName);
			passwordField.setText(readSetting(strings[2], ""));
		}

		new Label(formPane, SWT.NONE);

		final var loginButton = new Button(formPane, SWT.NONE);
		loginButton.setText(strings[16]);
		SwtUtil.setFontStyle(loginButton, SWT.ITALIC);
		loginButton.setForeground(ColorPalette.WHITE.toColor());
		loginButton.setBackground(SwtUtil.color(54, 163, 247));
		loginButton.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, true));
		loginButton.addListener(SWT.Selection, (Listener & Serializable) event -> submit());
		SwtUtil.setWidth(loginButton, 330);
		Ui.setHeight(loginButton, 35);

		new Label(formPane, SWT.NONE);

		final var captionLabel = new Label(formPane, SWT.CENTER);

		captionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		captionLabel.setText(caption);
		captionLabel.setForeground(ColorPalette.BLUE_LIGHT.toColor());

		userField.addListener(SWT.KeyDown, (Listener & Serializable) this::onKeyPressed);
		passwordField.addListener(SWT.KeyDown, (Listener & Serializable) this::onKeyPressed);

		if (UserSession.getInstance().platform != Platform.TABLET)
			userField.setFocus();

		// Tries a login with whatever was prefilled; on success saveAndLogin disposes the form,
		// which is why the next check tests isDisposed before writing to the fields.
		submit();

		if (AppBootstrap.hasLegacyFile && !userField.isDisposed()) {
			userField.setText(strings[21]);
			passwordField.setText(strings[22]);
		}

	}

	private void submit() {
		// A new Login is built from the current field texts on each call.
		var login = new Login(userField.getText(), passwordField.getText());
		if (login.authenticate()) {
			saveAndLogin(); // clears the login form, the error label with it
			return;
		}
		errorLabel.setText(login.message);
	}

	// ---------- Aktionen ----------
	private void onKeyPressed(final Event event) {
		// Enter first moves focus to a blank password field, then to a blank user field, and
		// submits only when both hold text.
		if (event.keyCode == SWT.CR) {
			if (passwordField.getText().isBlank()) {
				passwordField.setFocus();
				return;
			}
			if (userField.getText().isBlank()) {
				userField.setFocus();
				return;
			}
			submit();
		}
	}

	void createContents() {

		UserSession.getInstance().configureLayout();

		// --- Hauptcontainer
		final var mainContainer = Widgets.createGrid(container, 1);
		mainContainer.setBackgroundMode(SWT.INHERIT_FORCE);
		// Containers wider than 2560 pixels get one data value, all others get the other one.
		mainContainer.setData(strings[11], container.getSize().x > 2560 ? strings[4] : strings[25]);
		mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final var gap = UserSession.getInstance().isTablet() ? 240 : 200;
		// With a container 1000 pixels high, the top margin is 500 - 200 = 300 on a desktop and
		// 500 - 240 = 260 on a tablet.
		Ui.setMargins(mainContainer, container.getSize().y / 2 - gap, 50); // Abstand oben = halbe Höhe - Versatz

		// The order matters: the error label must exist before buildForm calls submit.
		buildHeader(mainContainer);
		buildErrorLabel(mainContainer);

		final var emptyRow = Widgets.createGrid(mainContainer, 1);
		emptyRow.setLayout(new GridLayout(2, false));
		emptyRow.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, true, false));

		buildForm(mainContainer);

	}

	private String readSetting(final String key, final String dflt) {
		// Returns dflt only when the store has no attribute for key; an empty stored value is
		// returned as it is.
		final var value = RWT.getSettingStore().getAttribute(key);
		return value == null ? dflt : value;
	}

	protected void saveAndLogin() {

		// Read before renewSession, so the check below sees whether a user was already known
		// before this login.
		final var oldname = UserSession.getCurrentName();
		try {
			RWT.getSettingStore().setAttribute(strings[15], userField.getText().trim());
			// the password is not kept; one that an earlier login stored is removed
			RWT.getSettingStore().removeAttribute(strings[20]);
		} catch (IOException e) {
		}

		UserSession.getInstance().renewSession();
		AppLogger.LOGGER_MAIN.write(Level.INFO, strings[3] + UserSession.getInstance().remoteAddress);

		Widgets.clear(container); // Login-Inhalte entfernen

		// Clients get the summary panel; the main view is shown to non-clients and to clients that
		// already had a user name before this login.
		final var client = UserSession.getInstance().isClient();
		if (client)
			new SummaryPanel().build();
		if (!client || oldname != null) {
			UserSession.getInstance().view = new MainView();
			UserSession.getInstance().view.show();
		}

		// Needed because the container's children were replaced after its last layout.
		container.layout(true); // Layout neu berechnen
	}

}
