package app.login;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import shop.func.MyShop;

import tobject.TObject;

class Interval {
	Integer rowId;
	private LocalDateTime startTime, endTime;
	private Long endUsage, startUsage, endCost, startCost;
	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000e';
		int pos = -1;
		segments: while (true) {
			int key = 75;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 47;
							break;
						case 1:
							mask = 76;
							break;
						case 2:
							mask = 56;
							break;
						case 3:
							mask = 29;
							break;
						case 4:
							mask = 17;
							break;
						case 5:
							mask = 6;
							break;
						default:
							mask = 82;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = decoded;
						break segments;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue segments;
						}
						data = "";
						dataLength = data.length();
						chunkLength = '\n';
						pos = -1;
						break;
				}
				key = 127;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	Interval(TObject row, Integer id) {
		rowId = id;
		try {
			startTime = MyShop.parseDateTime(row.get(strings[2]) +
              " " + row.get(strings[4]));
			endTime = MyShop.parseDateTime(row.get(strings[7]));
			endUsage = 0L;
			endCost = 0L;
			startUsage = row.getLong(strings[8]);
			startCost = row.getLong(strings[3]);
		} catch (DateTimeParseException ignored) {}
	}

	void update(TObject row) {
		endTime = startTime;
		endUsage = startUsage;
		endCost = startCost;
		try {
			startTime =  MyShop.parseDateTime(row.get(strings[6]) + " " + row.get(strings[1]));
			startUsage = row .getLong(strings[0]);
			startCost = row.getLong(strings[5]);
		} catch (DateTimeParseException ignored) {}
	}

	Double computeUsage() {
		return MyShop.rate(endTime, startTime, startUsage - endUsage);
	}

	Double computeCost() {
		return MyShop.rate(endTime, startTime, startCost - endCost);
	}
}
