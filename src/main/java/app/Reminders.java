/*
 * Reports agenda entries that fall due in the current minute, and sends single entries through
 * Sender. start runs two fixed-rate timers that receive this instance. notifyMatches checks each
 * entry's time and day rule against the current minute and records reported ids in a queue, so
 * each id is logged once. sendEntry sends one entry, confirms it by id after a successful send,
 * and logs the outcome.
 */
package app;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import shop.Slot;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

import unnamed.Sender;

class Reminders {
	// IDs der bereits gemeldeten Eintraege
	final ConcurrentLinkedQueue<Integer> reminderSet = new ConcurrentLinkedQueue<>();

	/** Entschluesselte Texte dieser Klasse. */
	private static final String[] TEXTS;

	// Entschluesselt die Texte der Klasse beim Laden.
	static {
		final String[] texts = new String[17];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int partLength = 13;
		int position = -1;
		int key = 83;
		boolean lastPart = false;
		while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 14;
						break;
					case 4:
						mask = 63;
						break;
					case 5:
						mask = 17;
						break;
					default:
						mask = 110;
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
				partLength = 4;
				position = -1;
				key = 29;
				lastPart = true;
			}
		}
		TEXTS = texts;
	}

	public Reminders() {}

	public void start() {
		// alle 60 Sekunden, erster Lauf nach 10 Sekunden
		new Timer(TEXTS[0]).scheduleAtFixedRate(new PollingTask(this), 10000, 60000);

		// jede Minute, jeweils zwei Sekunden nach Minutenbeginn
		final LocalDateTime nextMinute = LocalDateTime.now().withSecond(2).plusMinutes(1);
		new Timer(TEXTS[5]).scheduleAtFixedRate(new MinuteReminderTask(this), MyShop.startAt(nextMinute), 60000);
	}

	/** Prueft die Eintraege zur aktuellen Minute und meldet neue Treffer. */
	final void notifyMatches(TResult agendaList, ConcurrentLinkedQueue<Integer> reminderSet) {
		// Seconds and nanoseconds are zeroed, so equals against the parsed entry time compares at
		// minute resolution.
		final LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		// ISO weekday number as text, 1 for Monday to 7 for Sunday.
		final String tag = String.valueOf(now.getDayOfWeek().getValue());
		final int tagZahl = now.getDayOfMonth();
		final LocalTime jetzt = now.toLocalTime();
		final Slot[] slots = AppLogger.getSlots();

		for (final TObject entry : agendaList) {
			final int id = entry.getInt(TEXTS[9]);
			final LocalTime dbZeit = MyShop.parseTime(entry.get(TEXTS[2]));
			if (jetzt.equals(dbZeit)) {
				final int agendaType = entry.getInt(TEXTS[13]);
				final List<?> tagListe = MyShop.toList(entry.get(TEXTS[14]));
				// && binds tighter than ||, so an entry hits when its type equals the day of
				// month, or when its type is 0 and its list holds today's weekday. For example,
				// type 15 hits on the 15th whatever the list; type 0 with "3" in the list hits on
				// Wednesday.
				final boolean treffer = tagZahl == agendaType || agendaType == 0 && tagListe.contains(tag);
				if (treffer && !reminderSet.contains(id)) {
					// A missing subject is logged as an empty string.
					final String betreff = entry.containsKey(TEXTS[6]) ? entry.get(TEXTS[6]) : "";
					AppLogger.LOGGER_COLL.write(Level.INFO, TEXTS[1] + betreff);
					reminderSet.add(id);
				}
			}
			if (slots == null) {
				break;
			}
		}
	}

	/** Uebertraegt einen einzelnen Eintrag und protokolliert das Ergebnis. */
	final void sendEntry(TObject r) {
		final Slot[] slots = AppLogger.getSlots();
		// A null entry returns without logging anything.
		if (r == null) {
			return;
		}
		final String betreff = r.get(TEXTS[15]);
		final Sender svc = new Sender();
		final int intFrom = r.getInt(TEXTS[8]);
		final boolean old = r.getInt(TEXTS[11]) == 1;
		final boolean newFrom = r.getBool(TEXTS[7]);
		final boolean umlaute = r.getBool(TEXTS[10]);

		// Sender gets the sender number, two flags and the umlaut flag; a true result leads to
		// confirming the entry by its id.
		if (svc.send(intFrom, old, newFrom, umlaute)) {
			AppLogger.LOGGER_COLL.write(Level.INFO, TEXTS[16] + betreff + TEXTS[4]);
			svc.confirm(r.getInt(TEXTS[9]));
			if (slots != null) {
				return;
			}
		}
		// The failure line carries the subject and the sender's error text.
		AppLogger.LOGGER_COLL.write(Level.SEVERE, TEXTS[12] + betreff + TEXTS[3] + svc.getError());
	}
}
