package unnamed;

import app.login.UserSession;

import shop.RowLoader;

import tobject.TObject;
import tobject.TResult;

class ResultExporter extends RowLoader {
	final MemberOverview view;

	ResultExporter(final MemberOverview view) {
		super();
		this.view = view;
	}

	@Override
	protected void fillRows() {
		for (final TObject member : UserSession.getInstance().getResults()) {
			try {
				final TResult result = new DataSource(member).toResult();
				result.addColumn(S[3], member.get(S[0]));
				result.addColumn(S[1], member.get(S[2]));
				view.output.append(result);
			} catch (final ConfigException ignored) {
			}
		}
	}

	@Override
	protected void release() {
	}

	private static final String[] S;

	// Decodes the string table: each chunk is XOR-masked with the part's key and a 7-step mask.
	static {
		String[] strings = new String[4];
		int stringIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0004';
		int position = -1;
		int key = 104;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] payload = encoded.substring(position, position + partLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 73;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 6;
						break;
					case 4:
						mask = 64;
						break;
					case 5:
						mask = 125;
						break;
					default:
						mask = 51;
						break;
				}
				payload[charIndex] = (char) (payload[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < payload.length);
			strings[stringIndex++] = new String(payload).intern();
			position += partLength;
			if (position < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0007';
			position = -1;
			key = 11;
			secondPart = true;
		}
		S = strings;
	}
}
