/*
 * Starts the periodic maintenance timers and restores the main database state when the connection
 * is lost. start sets two state values, logs, and creates six named java.util.Timer threads. Their
 * first runs come either from fixed delays or from today's clock times passed through
 * MyShop.startAt. reconnectDatabase is static and synchronized on the class, so concurrent callers
 * rebuild AppBootstrap.appState one at a time.
 */
package app;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.Timer;
import java.util.logging.Level;

import shop.Slot;
import shop.func.MyShop;

class DatabaseMaintenance {
	/** Entschluesselte Texte dieser Klasse. */
	private static final String[] TEXTS;

	// Entschluesselt die Texte der Klasse beim Laden.
	static {
		final String[] texts = new String[12];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int partLength = 10;
		int position = -1;
		int key = 113;
		boolean lastPart = false;
		while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 70;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 21;
						break;
					default:
						mask = 62;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			texts[count++] = new String(chars).intern();
			position += partLength;
			if (position < length) {
				partLength = encoded.charAt(position);
			}
			else if (lastPart) {
				break;
			}
			else {
				encoded = "";
				length = encoded.length();
				partLength = 6;
				position = -1;
				key = 21;
				lastPart = true;
			}
		}
		TEXTS = texts;
	}

	public void start() {
		// Both values are set to 4000 before any timer is created, so the first task runs already
		// see them.
		AppBootstrap.appState.setValue(TEXTS[11], 4000);
		AppBootstrap.appState.setValue(TEXTS[2], 4000);

		AppLogger.LOGGER_COLL.write(Level.INFO, TEXTS[0]);

		// Timer 1: alle 2 Minuten
		final Timer timer1min = new Timer(TEXTS[7]);
		// Timer.schedule with a period is fixed-delay, so a late run shifts every later run.
		timer1min.schedule(new MinuteCheckTask(), 60000, 120000); // 1 Minute Verzögerung, dann alle 2 Min.

		// Timer 2: 15-Minuten-Intervall
		final Timer timer15min = new Timer(TEXTS[1]);
		timer15min.schedule(new QuarterHourTask(), 120000, 900000); // 2 Min. Verzögerung, dann alle 15 Min.

		// Timer 3: 3-Stunden-Intervall
		final Timer timer3h = new Timer(TEXTS[4]);
		timer3h.schedule(new ThreeHourlyTask(), 180000, 10800000); // 3 Min. Verzögerung, dann alle 3 Std.

		// Timer 4: Täglich 23:45
		final Timer timerNachts = new Timer(TEXTS[3]);
		// Seconds are zeroed, but the nanoseconds of now() are kept.
		final LocalDateTime mitternacht = LocalDateTime.now().withHour(23).withMinute(45).withSecond(0);
		timerNachts.schedule(new NightlyTask(), MyShop.startAt(mitternacht), 86400000); // Alle 24h

		// Timer 5: Täglich 07:00
		final Timer timerMorgen = new Timer(TEXTS[5]);
		final LocalDateTime morgen = LocalDateTime.now().withHour(7).withMinute(0).withSecond(0);
		timerMorgen.schedule(new MorningTask(), MyShop.startAt(morgen), 86400000); // Alle 24h

		// Timer 6: Wöchentlich
		final Timer timerWochen = new Timer(TEXTS[6]);
		// 604800000 ms = 7 × 24 × 3600 × 1000, so the first run also waits a full week.
		timerWochen.schedule(new WeeklyTask(), 604800000, 604800000); // Starte nach 1 Woche, dann alle 7 Tage

		if (Slot.getMode() != 0) {
			AppLogger.setSlots(new Slot[5]);
		}
	}

	/** Stellt die Hauptdatenbank bei Bedarf neu her. */
	static synchronized void reconnectDatabase() {
		// Returns early while the state reports a live connection. A null state skips reopen and
		// goes straight to building a new state.
		if (AppBootstrap.appState != null && AppBootstrap.appState.isConnected()) {
			return;
		}
		AppLogger.LOGGER_MAIN.write(Level.WARNING, TEXTS[9]);
		if (AppBootstrap.appState != null) {
			AppBootstrap.appState.reopen();
		}
		try {
			// If construction fails, appState keeps the old, reopened instance, and the error is
			// only logged.
			AppBootstrap.appState = new AppState(TEXTS[10]);
		}
		catch (final SQLException e) {
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, TEXTS[8] + e.getMessage());
		}
	}
}
