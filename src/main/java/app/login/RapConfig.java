/*
 * Configures the RAP application when it starts. It registers a resource loaded from App's
 * classpath, SWT compatibility mode, a stylesheet chosen by AppBootstrap.initialized, and the
 * DocumentRef entry point with its property map. It also installs an exception handler that logs.
 * The string table is filled during class initialization, before configure runs.
 */
package app.login;

import app.App;
import app.AppBootstrap;
import app.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.rap.rwt.application.Application;
import org.eclipse.rap.rwt.application.ApplicationConfiguration;

public class RapConfig implements ApplicationConfiguration {

	private static final String[] strings;

	static {
		// Decodes the packed string table: two runs of length-prefixed chunks, each run with its own key.
		final String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 11;
		int position = -1;
		int key = 23;
		boolean lastRun = false;
		// Each chunk's length comes from the character after the previous chunk, except the first
		// length of each run, which is set directly.
		while (true) {
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 18;
					break;
				}
				// Each character is XORed with key ^ mask, where the mask depends on the
				// character's index modulo 7.
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (lastRun) {
				break;
			} else {
				packed = "";
				packedLength = packed.length();
				chunkLength = 37;
				position = -1;
				key = 22;
				lastRun = true;
			}
		}
		strings = decoded;
	}

	@Override
	public void configure(Application application) {
		// The lambda appends AppBootstrap.runMode each time the resource is requested, not once at
		// configure time.
		application.addResource(strings[1], path -> App.class.getResourceAsStream(strings[4] + AppBootstrap.runMode));
		application.setOperationMode(Application.OperationMode.SWT_COMPATIBILITY);
		final String cssTheme = strings[10];
		// The initialized flag is read once, here, so the theme is fixed for this configuration.
		final String theme = AppBootstrap.initialized ? strings[3] : strings[9];
		application.addStyleSheet(cssTheme, strings[5] + theme);
		final Map<String, String> properties = new HashMap<>();
		properties.put(strings[2], AppBootstrap.baseDir);
		properties.put(strings[12], strings[7]);
		properties.put(strings[11], strings[0]);
		application.addEntryPoint(strings[6], DocumentRef.class, properties);
		// The handler only logs the message and the thread name. Nothing is rethrown.
		application.setExceptionHandler(e -> {
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[8] + e.getMessage() + strings[13] + Thread.currentThread().getName());
		});
	}
}
