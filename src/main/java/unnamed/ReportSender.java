/*
 * Builds XML status reports about one configured target and hands them to a mail and message
 * queue. The constructor reads per-check switches and limits from the request's XML into flags and
 * looks up the target's settings. run() probes the host, opens the DataSource2 and sends queue,
 * search-term and session reports; runAll() sends the remaining checks and reuses the dataSource
 * that run() created. Threshold checks go through submitRecord, which keeps one stored event per
 * key and event id, so a report goes out only when a check enters or leaves its alert state. Every
 * report passes through newReportDocument, writeReport and sendSummary.
 */
package unnamed;

import app.App;
import app.AppBootstrap;
import app.AppLogger;
import app.XslResources;

import java.io.InputStream;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import shop.DateFormats;
import shop.func.BoolFormatter;
import shop.func.MailSender;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class ReportSender
{
	/**
	 * Assigned only in run(), after settings were found; runAll() and every report method that
	 * reads data rely on it, so run() has to succeed first or those methods throw
	 * NullPointerException.
	 */
	private DataSource2 dataSource;
	/**
	 * Taken once at construction, so the report headers and mail bodies from one instance all show
	 * the same start time.
	 */
	private final LocalDateTime startedAt;
	/**
	 * Looked up by id from the request and null when none matches, in which case run() does
	 * nothing.
	 */
	private final TObject settings;
	private final TObject request;
	/**
	 * Maps each check name to its enabled value and, under a prefixed key, to its limit attribute,
	 * as read from the request XML in the constructor.
	 */
	private final TObject flags;
	/**
	 * Every element name, key and message text in this class is an index into this table, which
	 * the static block fills.
	 */
	private static final String[] strings;

	/**
	 * Each chunk is XORed with the current source key mixed with a seven-step cycle of key chars
	 * chosen by j % 7, and then interned. The char right after a chunk gives the next chunk's
	 * length. When the first source runs out, the loop moves to the second source with a starting
	 * length of 30. Chunks from that source are stored through case 0 until it also runs out.
	 */
	static
	{
		// decodes the string table: chunks of the first source use key 115, those of the second use key 5
		String[] enc = new String[243];
		int num = 0;
		String str = "";
		int len = str.length();
		char chunkLen = 11;
		int pos = -1;
		outer:
		for (;;)
		{
			int idx = -1;
			int cipherChar = 115;
			pos++;
			String s = str.substring(pos, pos + chunkLen);
			do {
				char[] chars = s.toCharArray();
				int j = 0;
				do
				{
					char currChar = chars[j];
					char keyChar;
					switch (j % 7)
					{
						case 0: keyChar = (char)24; break;
						case 1: keyChar = (char)31; break;
						case 2: keyChar = (char)112; break;
						case 3: keyChar = (char)98; break;
						case 4: keyChar = (char)81; break;
						case 5: keyChar = (char)71; break;
						default: keyChar = (char)1;
					}
					chars[j] = (char)(currChar ^ (cipherChar ^ keyChar));
					j++;
				}
				while (j < chars.length);
				String s2 = new String(chars).intern();
				// idx is -1 while reading the first source and 0 for the second, which picks the
				// branch that either continues the outer loop or stays in the inner do-loop.
				switch (idx)
				{
					case 0:
						enc[num++] = s2;
						if ((pos += chunkLen) < len)
						{
							chunkLen = str.charAt(pos);
							break;
						}
						break outer;
					default:
						enc[num++] = s2;
						if ((pos += chunkLen) < len)
						{
							chunkLen = str.charAt(pos);
							continue outer;
						}
						str = "";
						len = str.length();
						chunkLen = 30;
						pos = -1;
				}
				cipherChar = 5;
				pos++;
				s = str.substring(pos, pos + chunkLen);
				idx = 0;
			} while (true);
		}
		strings = enc;
	}

	/**
	 * Each child element of the request XML becomes one flags entry keyed by its element name. The
	 * loop stops after the first child when getRunFlag() returns non-zero.
	 */
	public ReportSender(TObject request)
	{
		int f = ShopStatsCollector.getRunFlag();
		flags = new TObject();
		this.request = request;
		Document doc = MyShop.parseXml(request.get(strings[34]));
		for (Element elem : Objects.requireNonNull(doc, strings[107]).getRootElement().getChildren())
		{
			String evId = elem.getName();
			if (elem.getAttributeValue(strings[231]) != null)
				flags.put(strings[225] + evId, elem.getAttributeValue(strings[231]));
			flags.put(evId, elem.getAttributeValue(strings[200]));
			if (f != 0) break;
		}
		// A settings id with no match leaves settings null, and run() checks for that before it
		// does any work.
		settings = DateFormats.findById(Integer.valueOf(request.getInt(strings[242])));
		startedAt = LocalDateTime.now();
	}

	/**
	 * Memoizes lookups in the static XmlConverter.valueMap, which other classes share. A null
	 * lookup is not stored, so the same value is looked up again on a later call.
	 */
	private void cacheValue(String v)
	{
		if (XmlConverter.valueMap.containsKey(v)) return;
		String cached = dataSource.lookupValue(v);
		if (cached == null) return;
		XmlConverter.valueMap.put(v, cached);
	}

	/**
	 * Collects the text of the matching grandchildren of the root and caches each one through
	 * cacheValue. It throws NullPointerException if the XML does not parse, and it stops after the
	 * first text when getBatchOffset() returns 0.
	 */
	private ArrayList<String> parseTexts(String xml)
	{
		int f = ShopStatsCollector.getBatchOffset();
		Document doc = MyShop.parseXml(xml);
		ArrayList<String> result = new ArrayList<>();
		for (Element el : Objects.requireNonNull(doc, strings[213]).getRootElement().getChild(strings[224]).getChildren(strings[31]))
		{
			String v = el.getText();
			result.add(v);
			cacheValue(v);
			if (f == 0) break;
		}
		return result;
	}

	/**
	 * Builds the common header for every report: the application directories, the start time, two
	 * settings values and a system property. The host name and address are added only when
	 * AppBootstrap finds a primary address.
	 */
	private Document newReportDocument(boolean isAlert)
	{
		Document doc = new Document(new Element(strings[88]));
		Element root = doc.getRootElement();
		root.addContent(new Element(strings[122]).addContent(isAlert ? "" : ""));
		root.addContent(new Element(strings[148]).addContent(AppBootstrap.baseDir));
		root.addContent(new Element(strings[151]).addContent(AppBootstrap.dataDir));
		root.addContent(new Element(strings[12]).addContent(AppBootstrap.logDir));
		root.addContent(new Element(strings[36]).addContent(startedAt.format(AppBootstrap.dateFormat)));
		root.addContent(new Element(strings[157]).addContent(settings.get(strings[119])));
		root.addContent(new Element(strings[59]).addContent(settings.get(strings[61])));
		InetAddress addr = AppBootstrap.getPrimaryAddress();
		if (addr != null)
		{
			root.addContent(new Element(strings[89]).addContent(addr.getHostName()));
			root.addContent(new Element(strings[99]).addContent(addr.getHostAddress()));
		}
		root.addContent(new Element(strings[7]).addContent(strings[183]));
		root.addContent(new Element(strings[84]).addContent(System.getProperty(strings[158])));
		return doc;
	}

	/**
	 * Serializes the report compactly and passes it on. sectionKey travels with the queued message
	 * so it can be traced back to the check that produced it.
	 */
	private void writeReport(String sectionKey, Document doc)
	{
		sendSummary(new XMLOutputter(Format.getCompactFormat()).outputString(doc), sectionKey);
	}

	/**
	 * The probe runs before run() opens the data source, so this check works even when the
	 * database cannot be reached. state is true when the socket check fails within the 5000
	 * timeout.
	 */
	private void checkHostStatus()
	{
		String key = strings[149];
		if (!flags.getBool(key)) return;
		boolean state = !MyShop.checkSocket(settings.get(strings[74]), settings.getInt(strings[93]), 5000);
		Document doc = newReportDocument(state);
		String evId = "";
		// Only a change of state produces output. A host that is still down, or still up, builds
		// the header and then returns without sending.
		if (!submitRecord(key, evId, state)) return;
		Element entryEl = new Element(strings[171]);
		String host = settings.get(strings[177]);
		int port = settings.getInt(strings[165]);
		String stateText = state ? strings[109] : strings[22];
		entryEl.addContent(new Element(strings[160]).addContent(strings[77] + host + "" + port + strings[97] + stateText));
		doc.getRootElement().addContent(entryEl);
		writeReport(key, doc);
	}

	/**
	 * Compares usage with the configured limit. For example, a usage of 92.5 against a limit of 90
	 * sets state to true. The first such run records the event and sends, later high readings send
	 * nothing, and the first reading at or below the limit clears the event and sends the recovery
	 * text.
	 */
	private void reportDiskUsage() throws ConfigException
	{
		String key = strings[159];
		if (!flags.getBool(key)) return;
		TObject disk = dataSource.readDiskStats(true);
		// A stats result without this key means there is no reading, so the method returns before
		// any event is recorded or cleared.
		if (!disk.containsKey(strings[203])) return;
		boolean state = disk.getDouble(strings[233]) > flags.getInt(strings[65]);
		Document doc = newReportDocument(state);
		String evId = "";
		if (!submitRecord(key, evId, state)) return;
		Element entryEl = new Element(strings[194]);
		String stateText = state ? strings[60] : strings[189];
		int limit = flags.getInt(strings[182]);
		entryEl.addContent(new Element(strings[3]).addContent(strings[62] + stateText + strings[48] + limit + strings[186]));
		entryEl.addContent(new Element(strings[231]).addContent(flags.get(strings[182])));
		entryEl.addContent(new Element(strings[76]).addContent(disk.getRounded(strings[233], 1) + strings[24]));
		entryEl.addContent(new Element(strings[199]).addContent(BoolFormatter.format(disk.getDouble(strings[69]), BoolFormatter.MB)));
		entryEl.addContent(new Element(strings[172]).addContent(disk.get(strings[73])));
		doc.getRootElement().addContent(entryEl);
		writeReport(key, doc);
	}

	/**
	 * Follows the same record-or-clear cycle as reportDiskUsage, using CPU usage and its own limit
	 * flag.
	 */
	private void reportCpuUsage() throws ConfigException
	{
		String key = strings[47];
		if (!flags.getBool(key)) return;
		TObject cpu = dataSource.readCpuStats(true);
		if (!cpu.containsKey(strings[123])) return;
		boolean state = cpu.getDouble(strings[96]) > flags.getInt(strings[168]);
		Document doc = newReportDocument(state);
		String evId = "";
		if (!submitRecord(key, evId, state)) return;
		Element entryEl = new Element(strings[127]);
		String stateText = state ? strings[60] : strings[189];
		int threshold = flags.getInt(strings[6]);
		entryEl.addContent(new Element(strings[3]).addContent(strings[125] + stateText + strings[48] +
				threshold + strings[24]));
		entryEl.addContent(new Element(strings[231]).addContent(flags.get(strings[6])));
		entryEl.addContent(new Element(strings[5]).addContent(cpu.getRounded(strings[96], 1) + strings[24]));
		doc.getRootElement().addContent(entryEl);
		writeReport(key, doc);
	}

	/**
	 * Each qualifying task gets its own event id, built from two of its fields and lower-cased, so
	 * every task is tracked and cleared on its own. A task is in alert whenever its status is not
	 * the one listed value. The loop stops after the first task when getBatchOffset() returns 0.
	 */
	private void reportTasks() throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[102];
		if (!flags.getBool(strings[18])) return;
		for (TObject task: dataSource.listTasks())
		{
			if (!task.isEmptyValue(strings[98]))
			{
				String evId = task.get(strings[223]) + "" + task.get(strings[101]);
				evId = evId.toLowerCase();
				boolean state = !task.equalsAny(strings[218], new String[] { strings[132] });
				Document doc = newReportDocument(state);
				if (submitRecord(strings[18], evId, state))
				{
					Element entryEl = new Element(strings[221]);
					entryEl.addContent(new Element(strings[3]).addContent(state ? strings[46] : strings[181]));
					entryEl.addContent(new Element(strings[13]).addContent(task.get(strings[202])));
					entryEl.addContent(new Element(strings[66]).addContent(task.get(strings[14])));
					entryEl.addContent(new Element(strings[25]).addContent(task.get(strings[29])));
					entryEl.addContent(new Element(strings[10]).addContent(task.get(strings[164])));
					doc.getRootElement().addContent(entryEl);
					writeReport(strings[18], doc);
				}
			}
			if (f == 0) break;
		}
	}

	/**
	 * Event ids are lower-cased order identifiers. A null identifier throws NullPointerException,
	 * which runAll catches and logs, and that skips the remaining orders.
	 */
	private void reportOrders() throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[2];
		if (!flags.getBool(strings[35])) return;
		for (TObject order: dataSource.listOrders())
		{
			String evId = order.get(strings[87]).toLowerCase();
			boolean state = !order.equalsAny(strings[205], new String[] { strings[54] });
			Document doc = newReportDocument(state);
			// The empty-value test comes first, so an order without that value never calls
			// submitRecord and its stored state stays as it was.
			if (!order.isEmptyValue(strings[226]) && submitRecord(strings[35], evId, state))
			{
				Element entryEl = new Element(strings[235]);
				entryEl.addContent(new Element(strings[3]).addContent(state ? strings[215] : strings[222]));
				entryEl.addContent(new Element(strings[202]).addContent(order.get(strings[205])));
				entryEl.addContent(new Element(strings[82]).addContent(order.get(strings[237])));
				entryEl.addContent(new Element(strings[229]).addContent(order.get(strings[103])));
				entryEl.addContent(new Element(strings[83]).addContent(order.get(strings[8])));
				entryEl.addContent(new Element(strings[144]).addContent(order.get(strings[156])));
				entryEl.addContent(new Element(strings[14]).addContent(order.get(strings[223])));
				entryEl.addContent(new Element(strings[30]).addContent(order.get(strings[53])));
				doc.getRootElement().addContent(entryEl);
				writeReport(strings[35], doc);
			}
			if (f == 0) break;
		}
	}

	/**
	 * Does not go through submitRecord, so each session that listSessions returns is reported as
	 * an alert on every run.
	 */
	private void reportSessions() throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[4];
		if (!flags.getBool(strings[236])) return;
		// The look-back value grows with the thread count, for example 2 threads gives 2 * 60 + 5
		// = 125.
		int interval = AppBootstrap.threadCount.intValue() * 60 + 5;
		for (TObject session: dataSource.listSessions(interval))
		{
			Document doc = newReportDocument(true);
			Element entryEl = new Element(strings[232]);
			entryEl.addContent(new Element(strings[3]).addContent(strings[94]));
			entryEl.addContent(new Element(strings[239]).addContent(session.get(strings[0])));
			entryEl.addContent(new Element(strings[38]).addContent(session.get(strings[162])));
			entryEl.addContent(new Element(strings[50]).addContent(session.get(strings[136])));
			entryEl.addContent(new Element(strings[23]).addContent(session.get(strings[122])));
			entryEl.addContent(new Element(strings[72]).addContent(session.get(strings[20])));
			entryEl.addContent(new Element(strings[206]).addContent(session.get(strings[216])));
			entryEl.addContent(new Element(strings[146]).addContent(session.get(strings[167])));
			doc.getRootElement().addContent(entryEl);
			writeReport(strings[236], doc);
			if (f == 0) break;
		}
	}

	/**
	 * Returns quietly when the data source reports this feature as unavailable. Like
	 * reportSessions, it sends every listed message without change tracking, and it stops after
	 * the first message when getRunFlag() returns non-zero.
	 */
	private void reportQueue() throws ConfigException
	{
		int f = ShopStatsCollector.getRunFlag();
		if (!dataSource.isAvailable(strings[51])) return;
		String key = strings[204];
		if (!flags.getBool(strings[85])) return;
		int interval = AppBootstrap.threadCount.intValue() * 60 + 5;
		for (TObject msg: dataSource.listQueued(interval))
		{
			if (!msg.isEmptyValue(strings[15]))
			{
				Document doc = newReportDocument(true);
				Element entryEl = new Element(strings[208]);
				entryEl.addContent(new Element(strings[3]).addContent(strings[178]));
				entryEl.addContent(new Element(strings[234]).addContent(msg.get(strings[197])));
				entryEl.addContent(new Element(strings[120]).addContent(msg.get(strings[19])));
				entryEl.addContent(new Element(strings[154]).addContent(msg.get(strings[163])));
				entryEl.addContent(new Element(strings[230]).addContent(msg.get(strings[117])));
				doc.getRootElement().addContent(entryEl);
				writeReport(strings[85], doc);
			}
			if (f != 0) break;
		}
	}

	/**
	 * Packs all listed results into a single report and sends it once. An empty result set sends
	 * nothing, and neither does a disabled flag.
	 */
	private void reportResults() throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[228];
		if (!flags.getBool(strings[110])) return;
		Document doc = newReportDocument(true);
		TResult resultSet = dataSource.listResults();
		if (resultSet.isEmpty()) return;
		Element packEl = new Element(strings[21]);
		for (TObject result: resultSet)
		{
			Element entryEl = new Element(strings[49]);
			entryEl.addContent(new Element(strings[91]).addContent(result.get(strings[238])));
			entryEl.addContent(new Element(strings[196]).addContent(result.get(strings[55])));
			packEl.addContent(entryEl);
			if (f == 0) break;
		}
		doc.getRootElement().addContent(packEl);
		writeReport(strings[110], doc);
	}

	/**
	 * The two counts are added together, and a missing value counts as 0. For example, 30 and 15
	 * give 45, which against a limit of 40 sets state to true. The event id is the lower-cased
	 * value of one field, so each connection source is tracked on its own.
	 */
	private void reportConnections() throws ConfigException
	{
		int f = ShopStatsCollector.getRunFlag();
		String key = strings[115];
		if (!flags.getBool(strings[153])) return;
		for (TObject stat: dataSource.listConnections())
		{
			String evId = stat.get(strings[95]).toLowerCase();
			int threadCount = stat.isEmptyValue(strings[134])
					? 0 : stat.getInt(strings[188]);
			int pending = stat.isEmptyValue(strings[179])
					? 0 : stat.getInt(strings[37]);
			boolean state = (threadCount + pending) > flags.getInt(strings[209]);
			Document doc = newReportDocument(state);
			if (submitRecord(strings[153], evId, state))
			{
				Element entryEl = new Element(strings[111]);
				entryEl.addContent(new Element(strings[231]).addContent(flags.get(strings[140])));
				String stateText = state ? strings[60] : strings[189];
				int limit = flags.getInt(strings[140]);
				entryEl.addContent(new Element(strings[3]).addContent(strings[193] + stateText + strings[48] + limit));
				entryEl.addContent(new Element(strings[116]).addContent(stat.get(strings[116])));
				entryEl.addContent(new Element(strings[152]).addContent(stat.get(strings[58])));
				entryEl.addContent(new Element(strings[210]).addContent(stat.get(strings[195])));
				entryEl.addContent(new Element(strings[133]).addContent(stat.get(strings[185])));
				doc.getRootElement().addContent(entryEl);
				writeReport(strings[153], doc);
			}
			if (f != 0) break;
		}
	}

	/**
	 * Terms from the request XML are cleaned with a regex, combined into one argument and searched
	 * over the same interval formula as reportSessions. Only results with a non-empty message
	 * become entries, and nothing is sent when none qualify.
	 */
	private void reportSearchTerms(String xml) throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[68];
		if (!flags.getBool(strings[104])) return;
		Document doc = newReportDocument(true);
		ArrayList<String> terms = new ArrayList<>();
		parseTexts(xml).forEach(el ->
				terms.add(el.replaceAll(strings[219], "")));
		if (terms.isEmpty()) return;
		int interval = AppBootstrap.threadCount.intValue() * 60 + 5;
		TResult resultSet = dataSource.searchTerms(interval, String.join("", terms));
		if (resultSet.isEmpty()) return;
		boolean hasContent = false;
		Element packEl = new Element(strings[166])
				.setAttribute(strings[75], Integer.toString(AppBootstrap.threadCount.intValue()));
		StringBuilder queryMsg = new StringBuilder();
		for (TObject result: resultSet)
		{
			if (!result.isEmptyValue(strings[3]))
			{
				hasContent = true;
				Element entryEl = new Element(strings[3]);
				entryEl.addContent(new Element(strings[63]).addContent(result.get(strings[52])));
				entryEl.addContent(new Element(strings[130]).addContent(result.get(strings[108])));
				entryEl.addContent(new Element(strings[3]).addContent(result.get(strings[3])));
				packEl.addContent(entryEl);
				if (!queryMsg.toString().contains(result.get(strings[105])))
					queryMsg.append(" ").append(result.get(strings[184]));
			}
			if (f == 0) break;
		}
		// Returns without sending when every row had an empty message, even though the result set
		// was not empty.
		if (!hasContent) return;
		doc.getRootElement().addContent(packEl);
		writeReport(strings[104], doc);
	}

	/**
	 * Both values are Integer objects, so a null from either source throws NullPointerException
	 * when they are compared. For example, a count of 1200 against a threshold of 1000 raises an
	 * alert.
	 */
	private void reportCounts() throws ConfigException
	{
		String key = strings[211];
		if (!flags.getBool(strings[131])) return;
		Integer threshold = flags.getInt(strings[207]);
		Integer count = dataSource.countRecords();
		boolean state = count > threshold;
		Document doc = newReportDocument(state);
		String evId = "";
		if (!submitRecord(strings[131], evId, state)) return;
		Element entryEl = new Element(strings[201]);
		String stateText = state ? strings[60] : strings[189];
		entryEl.addContent(new Element(strings[3]).addContent(strings[175] + count + strings[40] +
				stateText + strings[48] + threshold));
		entryEl.addContent(new Element(strings[231]).addContent(flags.get(strings[33])));
		entryEl.addContent(new Element(strings[114]).addContent(String.valueOf(count)));
		doc.getRootElement().addContent(entryEl);
		writeReport(strings[131], doc);
	}

	/**
	 * The comparison is reversed compared with the other checks: state is true when the count
	 * falls below the limit. For example, 3 against a limit of 5 is an alert. The key is rebuilt
	 * from each row's name, so each named row keeps its own event.
	 */
	private void reportThresholds() throws ConfigException
	{
		int f = ShopStatsCollector.getBatchOffset();
		String key = strings[42];
		if (!flags.getBool(strings[135])) return;
		for (TObject order: dataSource.listThresholds())
		{
			int limit = flags.getInt(strings[39]);
			String name = order.get(strings[41]);
			int count = order.getInt(strings[138]);
			boolean state = count < limit;
			key = strings[28] + name;
			Document doc = newReportDocument(state);
			if (submitRecord(key, "", state))
			{
				Element entryEl = new Element(strings[56]);
				String stateText = state ? strings[57] : strings[170];
				entryEl.addContent(new Element(strings[3]).addContent(strings[86] + count + strings[129] + name + " " +
						stateText + strings[139] + limit));
				entryEl.addContent(new Element(strings[147]).addContent(flags.get(strings[26])));
				entryEl.addContent(new Element(strings[9]).addContent(order.get(strings[192])));
				doc.getRootElement().addContent(entryEl);
				writeReport(key, doc);
			}
			if (f == 0) break;
		}
	}

	// Stores a new alert or clears a resolved one; returns true when the state changed
	private boolean submitRecord(String key, String evId, boolean state)
	{
		TResult existing = AppBootstrap.appState.findEvent(Integer.valueOf(settings.getInt(strings[1])), key, evId);
		if (!existing.isEmpty() && state) return false;
		if (existing.isEmpty() && state)
		{
			AppBootstrap.appState.recordEvent(Integer.valueOf(settings.getInt(strings[137])), key, evId);
			return true;
		}
		if (!existing.isEmpty())
		{
			AppBootstrap.appState.clearEvent(Integer.valueOf(settings.getInt(strings[137])), key, evId);
			return true;
		}
		return false;
	}

	/**
	 * Data source errors end the run quietly. After that, each report is wrapped on its own, so a
	 * ConfigException or NullPointerException in one is logged and the next report still runs.
	 */
	public void run()
	{
		if (settings == null) return;
		checkHostStatus();
		try
		{
			dataSource = new DataSource2(settings);
			dataSource.open(false);
		}
		catch (ConfigException e)
		{
			return;
		}
		try {
			reportQueue();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[214]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[27]);
		}
		try {
			reportSearchTerms(request.get(strings[106]));
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[141]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[11]);
		}
		try {
			reportSessions();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[187]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[190]);
		}
	}

	/**
	 * Uses the dataSource field opened by run() without opening it again. If it is null, every
	 * enabled check throws NullPointerException, which is caught and logged one report at a time.
	 */
	public void runAll()
	{
		try {
			reportCounts();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[78]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[126]);
		}
		try {
			reportDiskUsage();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[240]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[71]);
		}
		try {
			reportCpuUsage();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[79]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[173]);
		}
		try {
			reportTasks();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[43]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[124]);
		}
		try {
			reportOrders();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[118]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[70]);
		}
		try {
			reportThresholds();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[227]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[191]);
		}
		try {
			reportConnections();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[155]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[45]);
		}
		try {
			reportResults();
		} catch (ConfigException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[220]);
		} catch (NullPointerException e) {
			AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[121]);
		}
	}

	/**
	 * A request flag picks the stylesheet that turns the report into the admin message. That
	 * message is mailed to each recipient only when selectSettings returns mail settings and the
	 * request names a recipient group. A zero in one request value replaces the message with a
	 * second transform before it is queued with type 2.
	 */
	private void sendSummary(String reportXml, String sectionKey)
	{
		int f = ShopStatsCollector.getBatchOffset();
		// Shadows the settings field. Inside this method the name means the mail settings from
		// selectSettings.
		TObject settings = selectSettings();
		String sendXslName = request.getBool(strings[32]) ? strings[92] : strings[67];
		InputStream xslStream = XslResources.class.getResourceAsStream(strings[112] + sendXslName);
		settings.put(strings[145], !request.getBool(strings[198]));
		Document doc = MyShop.parseXml(reportXml);
		StringBuilder adminMessage = new StringBuilder();
		adminMessage.append(MyShop.transform(doc, xslStream));
		if (!settings.isEmpty() && !request.isEmptyValue(strings[217]))
		{
			for (TObject section: AppBootstrap.appState.listRecipients(Integer.valueOf(request.getInt(strings[113]))))
			{
				appendSection(settings, section.get(strings[143]), adminMessage);
				if (f == 0) break;
			}
		}
		if (request.getInt(strings[198]) == 0)
		{
			adminMessage.setLength(0);
			adminMessage.append(MyShop.transform(MyShop.parseXml(reportXml), App.class.getResourceAsStream(strings[241])));
		}
		AppBootstrap.appState.queueMessage(2, request.get(strings[81]), adminMessage,
				request.get(strings[176]), sectionKey, false);
	}

	/**
	 * Loads two settings records. It logs a warning and returns TObject.EMPTY when neither has the
	 * required value or neither is enabled. Otherwise it returns the first record when its
	 * selector flag is set, and the second one if not.
	 */
	private TObject selectSettings()
	{
		TObject result1 = AppBootstrap.appState.loadSettings(strings[16]);
		TObject result2 = AppBootstrap.appState.loadSettings(strings[100]);
		if (result1.isEmptyValue(strings[212]) && result2.isEmptyValue(strings[180]))
		{
			AppLogger.LOGGER_COLL.write(Level.WARNING, strings[17]);
			return TObject.EMPTY;
		}
		if (!result1.getBool(strings[142]) && !result2.getBool(strings[128]))
		{
			AppLogger.LOGGER_COLL.write(Level.WARNING, strings[150]);
			return TObject.EMPTY;
		}
		return result1.getBool(strings[161]) ? result1 : result2;
	}

	/**
	 * Returns false without sending when the mail settings have this check turned off. Otherwise
	 * the result of MailSender.send is returned, and its body names the target's settings value
	 * and the run's start time.
	 */
	private boolean appendSection(TObject settings, String report, StringBuilder adminMessage)
	{
		if (!settings.getBool(strings[200])) return false;
		String title = settings.get(strings[44]);
		String format = settings.get(strings[169]);
		String subject = title + strings[174] + format + "";
		MailSender mailer = new MailSender(settings);
		String domain = this.settings.get(strings[64]);
		String startedAt = this.startedAt.format(AppBootstrap.dateFormat);
		return mailer.send(report, subject, strings[90] + domain + strings[80] + startedAt, adminMessage);
	}
}
