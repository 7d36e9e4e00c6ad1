package unnamed;

import java.time.LocalDateTime;

import app.AppBootstrap;
import shop.BackgroundJob;

class DateRangeJob extends BackgroundJob {
	
	final LocalDateTime start;
	final LocalDateTime end;
	final int limit;
	final ItemLogDialog owner;
	
	DateRangeJob(ItemLogDialog owner, 
		LocalDateTime start, LocalDateTime end, int limit) {
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.limit = limit;
	}
	
	@Override
	protected void execute() {
		try {
			final String type = this.owner.item.get(strings[6]).toLowerCase();
			
			final String value;
			
			if (type.contains(strings[1]) || 
				type.contains(strings[0]) || 
				type.contains(strings[2])) {
				value = this.owner.item.get(strings[4]) + 
					strings[5];
			}
			else value = this.owner.item.get(strings[3]);

			this.owner.result = this.owner.service.load(value,
				this.start.format(AppBootstrap.dateFormat),
				this.end.format(AppBootstrap.dateFormat),
				this.limit, this.getMonitor());
			
		}
		catch (ConfigException e) {
			// a failed load is ignored
		}
	}
	
	@Override
	protected void finish() {
	}
	
	private static final String[] strings = new String[7];
	
	static {
		final int count = unpack(strings, 0, "", 6, 51);
		unpack(strings, count, "", 3, 52);
	}
	
	/**
	 * Splits a packed table into entries, each preceded by its length (the first
	 * length is given), and unmasks every character with the key and a rotating mask.
	 * Returns the next free index of the target.
	 */
	private static int unpack(String[] target, int index, String packed, int length, int key) {
		int position = 0;
		while (true) {
			final char[] chars = packed.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 0x7B; break;
				case 1: mask = 0x54; break;
				case 2: mask = 0x01; break;
				case 3: mask = 0x2D; break;
				case 4: mask = 0x07; break;
				case 5: mask = 0x4A; break;
				default: mask = 0x04; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= packed.length()) return index;
			length = packed.charAt(position);
			position++;
		}
	}
}
