package shop.func;

import app.AppLogger;

import java.util.logging.Level;

public abstract class PeriodicWorker extends Thread {
	protected abstract boolean isActive();

	protected abstract void doWork();

	public PeriodicWorker(String name, int interval) {
		this(name, interval, 0);
	}

	public PeriodicWorker(String name, int interval, int startDelay) {
		super(name);
		this.startDelay = startDelay;
		this.interval = interval;
		this.name = name;
		setDaemon(true);
	}

	@Override
	public void run() {
		final boolean debug = MyShop.isDebug();
		try {
			onStart();
			if (interval == 0) {
				try {
					doWork();
				} catch (Exception e) {}
				return;
			}

			try {
				sleep(startDelay);
			} catch (InterruptedException e) {}

			while ((isActive() || debug) && ! (stopRequested && ! debug)) {
				doWork();
				try {
					sleep(interval);
				} catch (InterruptedException e) {
					if (debug) return;
				}
			}
		} catch (Exception e) {
			AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[1] + name + strings[0] + e.getMessage());
		} finally {
			onStop();
			stopRequested = true;
		}
	}

	protected void onStart() {}
	protected void onStop() {}
	public void requestStop() { stopRequested = true; }

	private   boolean stopRequested = false;
	private final int startDelay;
	private final int interval;
	private final String name;
	private static final String[] strings;
	static {	//	decodes the string table
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 21;
						break;
				}
				chars[index] = (char) (chars[index] ^ (40 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
