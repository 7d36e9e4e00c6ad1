/*
 * Holds one JDBC connection, opened in the constructor from a URL built around a database name,
 * and offers helpers around it. The helpers close statements and the connection, log SQL
 * exceptions, copy result rows into TResult and TObject, check tables and columns through
 * connection metadata, and read generated keys. All log and statement text comes from TEXTS, which
 * the static initializer fills once when the class loads, before any constructor or method runs.
 * reopen closes the connection before it calls the second URL, and ensureColumn runs only after
 * hasColumn confirms the column.
 */
package app;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import shop.Slot;

import tobject.TObject;
import tobject.TResult;

class Database {
	/**
	 * Logischer Datenbankname ohne JDBC-URL-Anteile.
	 */
	final String databaseName;

	/**
	 * JDBC-Verbindungszeichenfolge fuer normale Nutzung.
	 */
	final String url;

	/**
	 * JDBC-URL, die nach dem Schliessen der Verbindung aufgerufen wird.
	 */
	private final String shutdownUrl;

	/**
	 * Laufende JDBC-Verbindung.
	 */
	Connection connection;

	/** Entschluesselte Texte dieser Klasse. */
	private static final String[] TEXTS;

	// Entschluesselt die Texte der Klasse beim Laden.
	static {
		// Room for 17 texts; each decoded segment takes the next slot through count.
		final String[] texts = new String[17];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int partLength = 11;
		int position = -1;
		int key = 80;
		boolean lastPart = false;
		while (true) {
			position++;
			// The increment above skips the length character that ended the previous segment, so
			// each substring starts on its first data character.
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// Each character is XORed with key ^ mask, and mask cycles through seven fixed
				// values by index; for example, index 8 takes case 1 (124), so with key 80 the
				// character is XORed with 80 ^ 124 = 44.
				switch (index % 7) {
					case 0:
						mask = 91;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 48;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 84;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			// Interning makes equal texts share one String instance.
			texts[count++] = new String(chars).intern();
			position += partLength;
			// The character after a segment gives the next segment's length. When the string runs
			// out, the loop switches once to a second string with its own key and start length,
			// and running out again ends the loop.
			if (position < length) {
				partLength = encoded.charAt(position);
			}
			else if (lastPart) {
				break;
			}
			else {
				encoded = "";
				length = encoded.length();
				partLength = 10;
				position = -1;
				key = 127;
				lastPart = true;
			}
		}
		TEXTS = texts;
	}

	/** Erzeugt die Verbindungsdaten und oeffnet die Verbindung. */
	Database(final String name) throws SQLException {
		this.databaseName = name;
		// url and shutdownUrl put the same name between two different pairs of texts.
		url = TEXTS[0] + name + TEXTS[10];
		shutdownUrl = TEXTS[14] + name + TEXTS[5];
		// The connection is opened eagerly, and an SQLException propagates, so the constructor
		// fails instead of returning an unconnected object.
		connection = DriverManager.getConnection(url);
		if (Slot.getMode() != 0) {
			AppState.setMarkers(new String[4]);
		}
	}

	/** Schließt Anweisung. */
	void closeStatement(final Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		}
		catch (final SQLException e) {
			// A failed close is logged without the exception text and is not rethrown.
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, TEXTS[6]);
		}
	}

	/** Schließt die laufende Verbindung. */
	private synchronized void closeConnection() {
		try {
			AppLogger.LOGGER_MAIN.write(Level.INFO, TEXTS[13]);
			if (connection != null) {
				connection.close();
			}
		}
		catch (final SQLException e) {
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, TEXTS[2] + e.getMessage());
		}
	}

	/** Schließt die Verbindung und ruft danach die zweite JDBC-URL auf. */
	public synchronized void reopen() {
		// The connection is closed before the second URL is requested. An SQLException from that
		// request is logged at INFO, not SEVERE.
		closeConnection();
		try {
			AppLogger.LOGGER_MAIN.write(Level.INFO, TEXTS[7]);
			DriverManager.getConnection(shutdownUrl);
		}
		catch (final SQLException e) {
			AppLogger.LOGGER_MAIN.write(Level.INFO, TEXTS[12]);
		}
	}

	/** Protokolliert SQL-Ausnahmen. */
	void logSqlException(final SQLException e) {
		// Logs three lines: SQL state, message and vendor error code.
		AppLogger.LOGGER_MAIN.write(Level.WARNING, TEXTS[15] + e.getSQLState());
		AppLogger.LOGGER_MAIN.write(Level.WARNING, TEXTS[3] + e.getMessage());
		AppLogger.LOGGER_MAIN.write(Level.WARNING, TEXTS[1] + e.getErrorCode());
	}

	/** Protokolliert sql-Ausnahmen mit Kontext. */
	void logSqlExceptionWithContext(final SQLException e, final String context) {
		logSqlException(e);
		AppLogger.LOGGER_MAIN.write(Level.WARNING, TEXTS[16] + context);
	}

	/** Liest die Zeilen des ResultSets in ein TResult. */
	TResult toResult(final ResultSet rs) {
		final String[] markers = AppState.getMarkers();
		final TResult list = new TResult();
		// Column names come from the metadata, and every value is read with getString, so numbers
		// arrive as text.
		try {
			final int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				final TObject object = new TObject();
				for (int i = 1; i <= columns; i++) {
					object.put(rs.getMetaData().getColumnName(i), rs.getString(i));
					if (markers == null) {
						break;
					}
				}
				list.add(object);
				if (markers == null) {
					return list;
				}
			}
		}
		catch (final Exception e) {
			// Any exception stops reading; the rows collected so far are still returned.
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, TEXTS[4] + e.getMessage());
		}
		return list;
	}

	/** Liefert die erste Zeile des ResultSets. */
	TObject firstRow(final ResultSet rs) {
		// Converts through toResult, so every row is read before the first is taken.
		return toResult(rs).first();
	}

	/** Fuehrt die Aenderungsanweisung aus, wenn die Spalte vorhanden ist. */
	void ensureColumn(final String table, final String column) {
		// Nothing is executed when the table or column is absent, or when the metadata lookup
		// fails.
		if (!hasColumn(table, column)) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			// The statement text is concatenated from two texts, the table and the upper-cased
			// column.
			stmt = connection.prepareStatement(TEXTS[11] + table + TEXTS[9] + column.toUpperCase());
			stmt.executeUpdate();
		}
		catch (final SQLException e) {
			logSqlException(e);
		}
		finally {
			// Runs on success and on failure; closeStatement ignores the null left by a failed
			// prepare.
			closeStatement(stmt);
		}
	}

	/** Prueft, ob tabelle vorhanden. */
	boolean hasTable(final String table) {
		try {
			// The table name is upper-cased before lookup. Any returned row counts as present, and
			// a metadata error yields false.
			final ResultSet rs = connection.getMetaData().getTables(null, null, table.toUpperCase(), null);
			return rs.next();
		}
		catch (final SQLException e) {
			return false;
		}
	}

	/** Prueft, ob spalte vorhanden. */
	boolean hasColumn(final String table, final String column) {
		try {
			final DatabaseMetaData metaData = connection.getMetaData();
			final ResultSet rs = metaData.getColumns(null, null, table.toUpperCase(), null);
			while (rs.next()) {
				// The column name is compared ignoring case, so the caller's casing does not
				// matter here.
				if (rs.getString(TEXTS[8]).equalsIgnoreCase(column)) {
					return true;
				}
			}
		}
		catch (final SQLException e) {
			return false;
		}
		return false;
	}

	/** Liefert den erzeugten Schlüssel. */
	Long generatedKey(final PreparedStatement insert) throws SQLException {
		final ResultSet keys = insert.getGeneratedKeys();
		// Only the first column of the first key row is read; null means the driver gave no keys.
		if (keys != null && keys.next()) {
			return Long.valueOf(keys.getLong(1));
		}
		return null;
	}
}
