package unnamed;

import app.AppBootstrap;
import app.AppLogger;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import shop.Counter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/**
 * Service for gathering shop statistics.
 */
public class ShopStatsCollector {
    /** Shop identifier */
    private final Integer shopId;

    /** Data source for fetching */
    private final DataSource2 dataReader;

    /** Timestamp for current collection cycle */
    private LocalDateTime collectTime;

    /** Maps source type names to type codes */
    private final LinkedHashMap<String, Integer> typeCodes = new LinkedHashMap<>();

    /** Message logged when the source is unavailable */
    private String statusMessage;

    /** Shared flag checked by the collection loops */
    private static int runFlag;

    /** Decoded string table */
    private static final String[] STRINGS;

    // Decodes the string table in two parts with different keys
    static {
        String[] decoded = new String[117];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setRunFlag(0);
        int[] mask = {60, 22, 93, 126, 64, 72, 17};
        char partLength = '\r';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (11 ^ mask[index % 7]));
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        data = "";
        dataLength = "".length();
        partLength = '\u0007';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (108 ^ mask[index % 7]));
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        STRINGS = decoded;
    }

    /**
     * Initializes the collector.
     * @param config configuration block
     */
    public ShopStatsCollector(TObject config) throws ConfigException {
        boolean reversed = getBatchOffset() == 0;

        statusMessage = STRINGS[87];
        shopId = config.getInt(STRINGS[14]);
        dataReader = new DataSource2(config);
        statusMessage += dataReader.getName();

        typeCodes.put(STRINGS[73], 1);
        typeCodes.put(STRINGS[32], 2);
        typeCodes.put(STRINGS[90], 3);
        typeCodes.put(STRINGS[99], 4);
        typeCodes.put(STRINGS[79], 6);
        typeCodes.put(STRINGS[19], 7);
        typeCodes.put(STRINGS[38], 7);
        typeCodes.put(STRINGS[31], 8);
        typeCodes.put(STRINGS[71], 9);
        typeCodes.put(STRINGS[113], 10);

        if (reversed) {
            Counter.set(Counter.get() + 1);
        }
    }

    /**
     * Loads the collection timestamp.
     * @return true when load succeeds
     */
    private boolean loadCollectTime() {
        collectTime = dataReader.readCollectTime(false);
        return collectTime != null;
    }

    /**
     * Sends the day's records with an end-of-day cutoff.
     */
    private void reportDayEnd() throws ConfigException, NullPointerException {
        TResult series = dataReader.getDayRecords();
        Long cutoff = MyShop.toMillis(
                LocalDateTime.now().withMinute(59).withSecond(0).withNano(0).withHour(23)
        );

        series.forEach(record -> {
            AppBootstrap.appState.saveDayRecord(
                    shopId,
                    record.getInt(STRINGS[20]),
                    record.getInt(STRINGS[63]),
                    cutoff
            );
        });
    }

    /**
     * @return true when the value is below 100.1
     */
    private boolean isBelowThreshold(Double value) {
        return value < 100.1;
    }

    private void reportDeposits() throws ConfigException, NullPointerException {
        TObject current = dataReader.getDepositData(true);

        if (!current.containsKey(STRINGS[6])) return;
        if (!isBelowThreshold(current.getDouble(STRINGS[114]))) return;

        AppBootstrap.appState.saveAmounts(
                shopId,
                1,
                current.getDouble(STRINGS[42]),
                current.getDouble(STRINGS[44]),
                current.getDouble(STRINGS[111]),
                current.getDouble(STRINGS[114]),
                MyShop.toMillis(collectTime)
        );
    }

    /**
     * Sends amounts with type codes 2 and 3.
     */
    private void reportRefunds() throws ConfigException {
        TObject data = dataReader.getRefundData(true);

        if (!data.containsKey(STRINGS[47])) {
            data = dataReader.getRefundData(true);
        }

        if (data.containsKey(STRINGS[110]) && isBelowThreshold(data.getDouble(STRINGS[76]))) {
            AppBootstrap.appState.saveAmounts(
                    shopId,
                    Integer.valueOf(2),
                    data.getDouble(STRINGS[116]),
                    data.getDouble(STRINGS[67]),
                    data.getDouble(STRINGS[0]),
                    data.getDouble(STRINGS[76]),
                    MyShop.toMillis(collectTime)
            );
        }

        if (!data.containsKey(STRINGS[92])) return;
        if (!isBelowThreshold(data.getDouble(STRINGS[92]))) return;

        AppBootstrap.appState.saveAmounts(
                shopId,
                Integer.valueOf(3),
                data.getDouble(STRINGS[93]),
                data.getDouble(STRINGS[13]),
                data.getDouble(STRINGS[66]),
                data.getDouble(STRINGS[92]),
                MyShop.toMillis(collectTime)
        );
    }

    /**
     * Sends payments for the collection time and for 24 hours earlier.
     */
    private void reportRecentEntries() throws ConfigException, NullPointerException {
        AppBootstrap.appState.clearPayments(shopId, collectTime);

        dataReader.getPayments(collectTime)
                .forEach(item -> AppBootstrap.appState.savePayment(
                        shopId,
                        typeCodes.get(item.get(STRINGS[60])),
                        "",
                        item.getDouble(STRINGS[109]),
                        item.getLong(STRINGS[115]),
                        MyShop.toMillis(collectTime)
                ));

        LocalDateTime earlier = collectTime.minusHours(24);
        AppBootstrap.appState.clearPayments(shopId, earlier);

        dataReader.getPayments(earlier)
                .forEach(item -> AppBootstrap.appState.savePayment(
                        shopId,
                        typeCodes.get(item.get(STRINGS[2])),
                        "",
                        item.getDouble(STRINGS[89]),
                        item.getLong(STRINGS[37]),
                        MyShop.toMillis(earlier)
                ));
    }

    /**
     * Collects records for the specified range.
     * @param days range
     */
    private void reportRecords(int days) throws ConfigException, NullPointerException {
        dataReader.getRecentPayments(days)
                .forEach(item -> {
                    AppBootstrap.appState.savePayment(
                            shopId,
                            typeCodes.get(item.get(STRINGS[60])),
                            MyShop.subString(item.get(STRINGS[78]), 99),
                            item.getDouble(STRINGS[109]),
                            item.getLong(STRINGS[115]),
                            MyShop.toMillis(collectTime)
                    );
                });
    }

    /**
     * Converts date and time fields to timestamp
     * @return timestamp, or 0 when the fields cannot be parsed
     */
    private Long toTimestamp(TObject object) {
        try {
            return MyShop.toMillis(
                    MyShop.parseDateTime(object.get(STRINGS[50]) + " " + object.get(STRINGS[107]))
            );
        } catch (DateTimeParseException ignored) {
        }
        return 0L;
    }

    /**
     * Sends the pending jobs left after filtering.
     */
    private void reportPendingItems() throws NullPointerException {
        TResult pending = AppBootstrap.pendingJobs.clone();

        pending.filter(item -> !item.getBool(STRINGS[77]));
        if (pending.isEmpty()) return;

        pending.forEach(item ->
            AppBootstrap.appState.savePendingJob(
                    item,
                    MyShop.toMillis(LocalDateTime.now().withNano(0))
            )
        );
    }

    /**
     * Sends incoming and outgoing items.
     */
    private void reportStockChanges() throws NullPointerException {
        Long timestamp = MyShop.toMillis(
                LocalDateTime.now().withNano(0)
        );

        try {
            dataReader.getIncoming()
                    .forEach(id ->
                        AppBootstrap.appState.saveIncoming(shopId, timestamp, id)
                    );

            dataReader.getOutgoing()
                    .forEach(id ->
                        AppBootstrap.appState.saveOutgoing(shopId, timestamp, id)
                    );
        } catch (ConfigException ignored) {
        }
    }

    /**
     * Sends periodic data.
     */
    private void reportTransactions() throws ConfigException, NullPointerException {
        Iterator iterator = dataReader.getBills().iterator();
        while (iterator.hasNext()) {
            TObject bill = (TObject) iterator.next();

            Integer type = bill.equalsAny(STRINGS[21], new String[]{STRINGS[108]}) ? 2 : 1;

            Double tax = MyShop.round(
                    bill.getDouble(STRINGS[49]) * bill.getDouble(STRINGS[103]) / 100.0,
                    0
            );

            AppBootstrap.appState.saveTaxLine(
                    shopId,
                    type,
                    bill.get(STRINGS[82]),
                    tax,
                    bill.getDouble(STRINGS[49]),
                    bill.getDouble(STRINGS[103]),
                    toTimestamp(bill)
            );

            if (getRunFlag() != 0) break;
        }
    }

    /**
     * Sends report lines with type code 3.
     */
    private void reportSummaries() throws ConfigException, NullPointerException {
        boolean blocked = getBatchOffset() == 0;

        Iterator iterator = dataReader.getReports().iterator();
        while (iterator.hasNext()) {
            TObject report = (TObject) iterator.next();

            Double tax = MyShop.round(
                    report.getDouble(STRINGS[80]) * report.getDouble(STRINGS[51]) / 100.0,
                    0
            );

            AppBootstrap.appState.saveTaxLine(
                    shopId,
                    3,
                    report.get(STRINGS[82]),
                    tax,
                    report.getDouble(STRINGS[49]),
                    report.getDouble(STRINGS[103]),
                    toTimestamp(report)
            );

            if (blocked) break;
        }
    }

    /**
     * Totals for the day
     */
    private void reportTotals() throws ConfigException, NullPointerException {
        TObject extras = dataReader.getTotals();
        if (extras.isEmpty()) return;

        AppBootstrap.appState.saveTextRecord(
                shopId,
                11,
                extras.get(STRINGS[102]),
                extras.get(STRINGS[22]),
                "",
                "",
                toTimestamp(extras)
        );
    }

    /**
     * Sends the lines of an optional section.
     */
    private void reportSales() throws NullPointerException {
        if (!dataReader.isAvailable(STRINGS[65])) return;

        for (TObject item : dataReader.getSection(STRINGS[56])) {
            try {
                Double tax = MyShop.round(
                        item.getDouble(STRINGS[49]) * item.getDouble(STRINGS[103]) / 100.0,
                        0
                );

                AppBootstrap.appState.saveDetailedLine(
                        shopId,
                        4,
                        item.get(STRINGS[82]),
                        tax,
                        item.getDouble(STRINGS[49]),
                        item.getDouble(STRINGS[103]),
                        item.getDouble(STRINGS[29]),
                        item.getDouble(STRINGS[7]),
                        item.getDouble(STRINGS[106]),
                        MyShop.toMillis(collectTime)
                );
            } catch (DateTimeParseException ignored) {
            }

            if (getRunFlag() != 0) break;
        }
    }

    /**
     * Sends the lines of an optional section whose second value is below the threshold.
     */
    private void reportDiscounts() throws NullPointerException {
        boolean blocked = getBatchOffset() == 0;

        if (!dataReader.isAvailable(STRINGS[5])) return;

        for (TObject offer : dataReader.getSection(STRINGS[74])) {
            try {

                Double usedCoupons = !offer.isEmptyValue(STRINGS[95])
                        ? offer.getDouble(STRINGS[70])
                        : 0.0;

                Double activeCoupons = !offer.isEmptyValue(STRINGS[105])
                        ? offer.getDouble(STRINGS[100])
                        : 0.0;

                if (isBelowThreshold(activeCoupons)) {
                    AppBootstrap.appState.saveDetailedLine(
                            shopId,
                            5,
                            offer.get(STRINGS[82]),
                            offer.getDouble(STRINGS[109]),
                            usedCoupons,
                            activeCoupons,
                            offer.getDouble(STRINGS[12]),
                            offer.getDouble(STRINGS[101]),
                            offer.getDouble(STRINGS[57]),
                            MyShop.toMillis(collectTime)
                    );
                }
            } catch (DateTimeParseException ignored) {
            }

            if (blocked) break;
        }
    }

    /**
     * Deletes stored entries that are no longer present in the source
     */
    private void removeStaleEntries() throws ConfigException, NullPointerException {
        TResult fresh = dataReader.getCurrentEntries(false);
        AppBootstrap.appState.getEntries(shopId).stream()
                .filter(e -> !fresh.hasValue(STRINGS[35], e.get(STRINGS[46])))
                .forEach(e -> AppBootstrap.appState.deleteEntry(shopId, e.get(STRINGS[86])));
    }

    /**
     * Counts matching bills per category and sends the counts
     */
    private void countByCategory() throws ConfigException {
        LinkedHashMap<String, Integer> buckets = new LinkedHashMap<>();
        dataReader.getCategories().forEach(row -> buckets.put(row.get(STRINGS[33]), 0));

        Iterator iterator = dataReader.getCategoryBills().iterator();
        while (iterator.hasNext()) {
            TObject bill = (TObject) iterator.next();
            String category = bill.get(STRINGS[33]);

            if (bill.equalsAny(STRINGS[75], new String[]{STRINGS[16]}) && buckets.containsKey(category)) {
                buckets.put(category, buckets.get(category) + 1);
            }

            if (getRunFlag() != 0) break;
        }

        for (Map.Entry<String, Integer> entry : buckets.entrySet()) {
            AppBootstrap.appState.saveCategoryCount(
                    shopId,
                    1,
                    entry.getKey(),
                    entry.getValue(),
                    MyShop.toMillis(collectTime)
            );
            if (getRunFlag() != 0) break;
        }
    }

    private void syncEntries() throws ConfigException, NullPointerException {

        Iterator iterator = dataReader.getEntities().iterator();
        while (iterator.hasNext()) {
            TObject entity = (TObject) iterator.next();

            if (AppBootstrap.appState.findEntity(
                    shopId,
                    entity.get(STRINGS[69]),
                    entity.get(STRINGS[59]),
                    entity.getInt(STRINGS[17]),
                    entity.getInt(STRINGS[40])
            ).isEmpty()) {
                AppBootstrap.appState.insertEntity(shopId, entity);
            }

            if (getRunFlag() != 0) break;
        }
    }

    /**
     * Sends storage values scaled by 1024^4
     */
    private void reportStorageUsage() throws ConfigException, NullPointerException {
        TObject current = dataReader.getStorageData(true);

        if (current.containsKey(STRINGS[55])) {
            Double bytes = current.getDouble(STRINGS[97]) * Math.pow(1024, 4);
            AppBootstrap.appState.saveTextRecord(
                    shopId,
                    12,
                    String.valueOf(bytes),
                    "",
                    "",
                    "",
                    MyShop.toMillis(collectTime)
            );
        }

        if (current.containsKey(STRINGS[28])) {
            Double bytes = current.getDouble(STRINGS[104]) * Math.pow(1024, 4);
            AppBootstrap.appState.saveTextRecord(
                    shopId,
                    13,
                    String.valueOf(bytes),
                    "",
                    "",
                    "",
                    MyShop.toMillis(collectTime)
            );
        }
    }

    /**
     * Logs an error.
     * @param offline true when the step failed with a NullPointerException
     * @param message message for logging
     */
    private void logFailure(boolean offline, String message) {
        String tag = offline ? STRINGS[94] : STRINGS[41];

        AppLogger.LOGGER_COLL.write(
                Level.SEVERE,
                dataReader.logPrefix + tag + message
        );
    }

    /**
     * Basic scenario of collection.
     * @return false when the source is unavailable
     */
    public boolean runBasicCollection() {
        AppLogger.LOGGER_COLL.write(
                Level.INFO,
                STRINGS[4] + dataReader.getName()
        );

        if (!dataReader.isReachable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }

        String currentStep = "";
        try {
            currentStep = buildLogMessage(STRINGS[27]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportTotals();
        } catch (ConfigException e) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        return true;
    }

    public boolean runLegacyCollection() {
        AppLogger.LOGGER_COLL.write(
                Level.INFO,
                STRINGS[1] + dataReader.getName()
        );

        if (!dataReader.isReachable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }
        if (!loadCollectTime()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }

        String currentStep = "";
        try {
            currentStep = buildLogMessage(STRINGS[8]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportTransactions();
        } catch (Exception e) {
            logFailure(false, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[54]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportRefunds();
        } catch (Exception e) {
            logFailure(false, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[10]);
            countByCategory();
        } catch (Exception e) {
            logFailure(false, currentStep);
        }

        return true;
    }

    public boolean runDailySummary() {

        if (!dataReader.isReachable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }

        String position = dataReader.getName();
        try {
            TResult raw = dataReader.getShiftRows();

            TObject shiftData = dataReader.extractShiftData(raw.clone());
            TObject tillData = dataReader.extractTillData(raw.clone());

            Long stamp = shiftData.getMillis(STRINGS[52]);

            AppBootstrap.appState.saveShiftSummary(
                    shopId,
                    shiftData.getDouble(STRINGS[24]),
                    shiftData.getDouble(STRINGS[88]),
                    shiftData.getInt(STRINGS[85]),
                    stamp,
                    1
            );

            AppBootstrap.appState.saveShiftSummary(
                    shopId,
                    tillData.getDouble(STRINGS[39]),
                    tillData.getDouble(STRINGS[61]),
                    tillData.getInt(STRINGS[84]),
                    stamp,
                    2
            );
        } catch (ConfigException e) {
            AppLogger.LOGGER_COLL.write(Level.INFO, STRINGS[58] + position);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, STRINGS[112] + position);
        } catch (DateTimeParseException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, STRINGS[36] + position);
        }

        return true;
    }

    public boolean runExtendedCollection() {

        AppLogger.LOGGER_COLL.write(
                Level.INFO,
                STRINGS[26] + dataReader.getName()
        );

        if (!dataReader.isReachable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }
        if (!loadCollectTime()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }

        String currentStep = "";
        try {
            currentStep = buildLogMessage(STRINGS[81]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportSummaries();
        } catch (ConfigException ignored) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[98]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportSales();
        } catch (NullPointerException ignored) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[34]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportDiscounts();
        } catch (NullPointerException ignored) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[62]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportDeposits();
        } catch (ConfigException ignored) {
            logFailure(false, currentStep);
        } catch (NullPointerException ignored) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[23]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportDayEnd();
        } catch (ConfigException ignored) {
            logFailure(false, currentStep);
        } catch (NullPointerException ignored) {
            logFailure(true, currentStep);
        }

        return true;
    }

    /**
     * Launches the long scenario.
     * @return false when the source is unavailable or the collection time is missing
     */
    public boolean runFullCollection() {
        AppLogger.LOGGER_COLL.write(
                Level.INFO,
                STRINGS[64] + dataReader.getName()
        );

        if (!dataReader.isReachable(5)) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }
        if (!loadCollectTime()) {
            AppLogger.LOGGER_COLL.write(Level.INFO, statusMessage);
            return false;
        }

        String currentStep = "";
        try {
            currentStep = buildLogMessage(STRINGS[18]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportStockChanges();
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[83]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportPendingItems();
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[45]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportRecentEntries();
            reportRecords(24);
        } catch (ConfigException e) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            reportSettings();
        } catch (ConfigException ignored) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, STRINGS[9]);
        }

        try {
            currentStep = buildLogMessage(STRINGS[53]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            removeStaleEntries();
        } catch (ConfigException e) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[68]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            syncEntries();
        } catch (ConfigException e) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        try {
            currentStep = buildLogMessage(STRINGS[48]);
            AppLogger.LOGGER_COLL.write(Level.INFO, currentStep);
            reportStorageUsage();
        } catch (ConfigException e) {
            logFailure(false, currentStep);
        } catch (NullPointerException e) {
            logFailure(true, currentStep);
        }

        return true;
    }

    private void reportSettings() throws ConfigException {
        AppBootstrap.appState.saveSettingGroup(shopId, STRINGS[3]);
        AppBootstrap.appState.saveSetting(shopId, STRINGS[25], "", dataReader.getFirstSettingValue());
        AppBootstrap.appState.saveSettingGroup(shopId, STRINGS[30]);
        AppBootstrap.appState.saveSetting(shopId, STRINGS[15], "", dataReader.getSecondSettingValue());
        AppBootstrap.appState.saveSettingGroup(shopId, STRINGS[72]);
        AppBootstrap.appState.saveSetting(shopId, STRINGS[96], "", dataReader.getThirdSettingValue());
        AppBootstrap.appState.saveSettingGroup(shopId, STRINGS[43]);
        AppBootstrap.appState.saveSetting(shopId, STRINGS[91], "", dataReader.getFourthSettingValue());
    }

    /**
     * @param action action text
     * @return message for action sending
     */
    private String buildLogMessage(String action) {
        return dataReader.getName() + STRINGS[11] + action;
    }

    public static void setRunFlag(int value) {
        runFlag = value;
    }

    public static int getRunFlag() {
        return runFlag;
    }

    /**
     * @return 13 while the run flag is 0, otherwise 0
     */
    public static int getBatchOffset() {
        if (getRunFlag() == 0) {
            return 13;
        }
        return 0;
    }

}
