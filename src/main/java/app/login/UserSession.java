/*
 * Holds the per-user state of a RAP UI session, obtained through getInstance as a UI-session
 * singleton. detectClient classifies the browser and platform from a request header and records
 * the remote address. attach reads that platform result, so detectClient should run first.
 * setUserInfo sets the role and the resource bundle that the role checks and translate rely on. A
 * last-activity timestamp drives the expiry checks, and result lists come from a saved result or
 * from AppBootstrap.pendingJobs.
 */
package app.login;

import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.rap.rwt.client.service.ExitConfirmation;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import app.AppBootstrap;
import app.Browser2;
import app.Platform;
import app.UserRole;

import shop.BasePanel;
import shop.ComboField;
import shop.DownloadService;
import shop.OptionFormatter;
import shop.PanelPair;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public final class UserSession {
	private final static String[] strings;
	// Decodes the string table used by this class.
	static {
		final String[] decoded = new String[20];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setCurrentName(null);
		char partLength = '\u0011';
		int position = -1;
		int key = 62;
		boolean lastBlock = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 122;
					break;
				default:
					mask = 74;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = "".length();
			partLength = '\n';
			position = -1;
			key = 16;
			lastBlock = true;
		}
		strings = decoded;
		handlerRegistered = false;
	}
	private static String currentName;
	private TObject userInfo = new TObject();

	public Composite container;
	public MainView view;
	public FontRegistry fontRegistry;
	public final TObject attributes = new TObject();
	public String remoteAddress = "";
	public final String userAgent = RWT.getRequest().getHeader(strings[18]);
	public Browser2 browser = Browser2.OTHER;
	public Platform platform = Platform.OTHER;
	private static boolean handlerRegistered;

	private Long lastActivity = System.currentTimeMillis();
	private String sessionId;
	private ResourceBundle bundle;
	public final LinkedHashMap<String, OptionFormatter> entries = new LinkedHashMap<>();
	public TResult savedResult = null;
	private UserRole role = UserRole.CLIENT;

	/**
	 * Outside a UI session the lookup throws, and a new instance is returned; it is not stored, so
	 * changes to it are not kept.
	 */
	public static UserSession getInstance() {
		try {
			return SingletonUtil.getSessionInstance(UserSession.class);
		} catch (final Exception e) {
			return new UserSession();
		}
	}

	public static boolean hasInstance() {
		try {
			SingletonUtil.getSessionInstance(UserSession.class);
			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Falls back to the key itself when no bundle is loaded yet (before setUserInfo) or the key is
	 * missing, because both cases throw inside the try.
	 */
	public static String translate(final String value) {
		try {
			return getInstance().bundle.getString(value);
		} catch (final Exception e) {
			return value;
		}
	}

	/**
	 * Converts hours to seconds; for example, 2 hours gives 7200.
	 */
	public void setSessionTimeout(final int hours) {
		RWT.getUISession().getHttpSession().setMaxInactiveInterval(hours * 60 * 60);
	}

	/**
	 * The static flag lets the download handler be registered only once for all sessions in this
	 * class loader, not once per session.
	 */
	public void detectClient() {
		if (!handlerRegistered) {
			final DownloadService fileDownloader = new DownloadService();
			RWT.getServiceManager().registerServiceHandler(strings[9], fileDownloader);
			handlerRegistered = true;
		}

		final String userAgent = this.userAgent.toLowerCase();

		if (userAgent.contains(strings[12]))
			browser = Browser2.FIREFOX;

		if (userAgent.contains(strings[11]))
			browser = Browser2.CHROME;

		if (userAgent.contains(strings[16]))
			browser = Browser2.SAFARI;

		if (userAgent.contains(strings[19]))
			browser = Browser2.EDGE;

		if (userAgent.contains(strings[5]))
			platform = Platform.WINDOWS;

		if (userAgent.contains(strings[3]))
			platform = Platform.LINUX;

		if (userAgent.contains(strings[8]))
			platform = Platform.OSX;

		if (userAgent.contains(strings[10]) || userAgent.contains(strings[7]))
			platform = Platform.TABLET;

		final ExitConfirmation exitConfirmation = RWT.getClient().getService(ExitConfirmation.class);
		exitConfirmation.setMessage(strings[13]);
		remoteAddress = RWT.getRequest().getRemoteAddr();
	}

	/**
	 * The defaults written here are static fields, so a tablet session changes them for every
	 * session that reads them afterwards.
	 */
	public void attach(final Composite container) {
		this.container = container;
		fontRegistry = new FontRegistry(Display.getCurrent());

		if (isTablet()) {
			BasePanel.defaultWidth = 100;
			ComboField.defaultWidth = 150;
			PanelPair.defaultLimit = 13;
		}
	}

	public void configureLayout() {
		final GridLayout compLayout = new GridLayout();
		compLayout.marginHeight = 0;
		compLayout.marginWidth = 0;
		compLayout.marginBottom = 0;
		compLayout.verticalSpacing = 0;
		container.setLayout(compLayout);
	}

	public boolean isTablet() {
		return platform == Platform.TABLET;
	}

	public void refreshTimestamp() {
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Counts whole hours only, so with a limit of 8, an idle time of 8h59m gives 8, which is not
	 * greater than 8, so the session is not expired. Guests use AppBootstrap.maxPoolSize as the
	 * limit.
	 */
	public boolean isExpired() {
		final int limitHours = isGuest() ? AppBootstrap.maxPoolSize : AppBootstrap.minPoolSize;
		return ChronoUnit.HOURS.between(MyShop.toDateTime(lastActivity),
				MyShop.toDateTime(System.currentTimeMillis())) > limitHours;
	}

	/**
	 * Counts whole minutes, truncated, and compares them with AppBootstrap.idleSeconds as they
	 * stand.
	 */
	public boolean isIdleTooLong() {
		return ChronoUnit.MINUTES.between(
				MyShop.toDateTime(lastActivity),
				MyShop.toDateTime(System.currentTimeMillis())) > AppBootstrap.idleSeconds;
	}

	public Point getViewSize() {
		return view.root.getSize();
	}

	/**
	 * Resets the activity clock, takes the address of the current request and replaces the session
	 * id with a random UUID.
	 */
	public void renewSession() {
		refreshTimestamp();
		remoteAddress = RWT.getRequest().getRemoteAddr();
		sessionId = UUID.randomUUID().toString();
	}

	public boolean isSystemAdmin() {
		return !userInfo.isEmpty() && role == UserRole.SYSTEMADMIN;
	}

	/**
	 * True for SPADMIN or SYSTEMADMIN once user info is set, except for guests.
	 */
	public boolean isSupportAdmin() {
		return !userInfo.isEmpty() &&
				(role == UserRole.SPADMIN || role == UserRole.SYSTEMADMIN) && !isGuest();
	}

	public boolean isGuest() {
		return !userInfo.isEmpty() && userInfo.get(strings[14]).equalsIgnoreCase(strings[1]);
	}

	public boolean isClient() {
		return !userInfo.isEmpty() && role == UserRole.CLIENT;
	}

	/**
	 * Unlike the other role checks, this does not require user info to be set first.
	 */
	public boolean isPrivileged() {
		return userInfo.getBool(strings[0]) || role == UserRole.SYSTEMADMIN;
	}

	public TObject getUserInfo() {
		return userInfo;
	}

	/**
	 * Must run before translate can return translated text, since it loads the bundle with
	 * Locale.US. The role comes from an integer field through UserRole.fromId.
	 */
	public void setUserInfo(final TObject value) {
		userInfo = value.clone();

		role = UserRole.fromId(userInfo.getInt(strings[6]));
		bundle = ResourceBundle.getBundle(strings[2], Locale.US);
	}

	public void setSavedResult(final TResult savedResult) {
		this.savedResult = savedResult.clone();
	}

	public boolean isSystemAdminOnly() {
		return !userInfo.isEmpty() && role == UserRole.SYSTEMADMIN && !isGuest();
	}

	/**
	 * Without a saved result, each entry in a clone of the shared pending jobs gets an upper-cased
	 * copy of one field under another key. Otherwise a clone of the saved result is returned.
	 */
	public TResult getResults() {
		if (savedResult == null) {
			final TResult copy = AppBootstrap.pendingJobs.clone();
			copy.forEach(tObject -> tObject.put(strings[17], tObject.get(strings[14]).toUpperCase()));
			return copy;
		}

		return savedResult.clone();
	}

	/**
	 * The filter gets a predicate that is true where the flag field is false. System-admin-only
	 * users get an empty string; others get the field's values joined by commas, e.g. "A,B".
	 */
	public String getResultText() {
		final TResult copy = getResults();
		copy.filter(e -> !e.getBool(strings[15]));

		if (isSystemAdminOnly())
			return "";

		return String.join(",", copy.getValues(strings[4]));
	}

	public static void setCurrentName(final String currentName) {
		UserSession.currentName = currentName;
	}

	public static String getCurrentName() {
		return currentName;
	}
}
