/*
 * Runs an external command-line tool against one device described by a TObject and turns the
 * tool's column-aligned text output into TResult rows. Queries go through runCommand, which builds
 * the argument list with buildCommand, runs it through execute with a one-minute limit, and passes
 * the captured lines to parseTable; some views then join a second table on two indices. Logging
 * and upload actions go through sendAsync instead, which registers the command with the
 * application state and runs it on a new thread with a ten-minute limit. The device family chosen
 * in the constructor decides which commands and join path are used. Every command name and field
 * key is read from STRINGS, which the static initializer fills before any instance exists.
 */
package unnamed;

import app.AppBootstrap;
import app.AppLogger;
import app.login.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.logging.Level;

import org.apache.commons.lang3.SystemUtils;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class CommandRunner {
    private final TObject data;
    /**
     * Limit for synchronous queries in runCommand; sendAsync uses the ten-minute value below.
     */
    private final int timeoutMillis = 60000;         //ms # 1 mins
    private final int longTimeoutMillis = 600000;    //ms # 10 mins
    /**
     * Stays empty when no user session exists at construction time.
     */
    private String sessionKey = "";
    private final String model;
    /**
     * Null unless the model contains one of the two markers; if both match, TS4500 wins because it
     * is checked last.
     */
    private DeviceType deviceType;
    private static final String[] STRINGS;

    // Decodes the packed string table used throughout this class.
    static {
        String[] decoded = new String[87];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0013';
        int pos = -1;
        int key = 106;
        boolean lastPart = false;
        // Each pass cuts the packed text into chunks whose length is read from the character right
        // after the chunk; every character is XORed with key ^ mask, where mask cycles through
        // seven values by position. When the first text runs out, a second pass starts with its
        // own key and first chunk length, and the loop stops after that pass.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) break;
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            pos = -1;
            key = 126;
        }
        STRINGS = decoded;
    }

    public CommandRunner(TObject data) {
        UserSession userSession = UserSession.getInstance();
        if (userSession != null)
            this.sessionKey = userSession.getUserInfo().get(STRINGS[47]);
        // The instance keeps the result of data.clone() rather than the caller's object, and every
        // later field lookup reads that copy.
        this.data = data.clone();
        model = AppBootstrap.linkItems.lookup(STRINGS[63], data.get(STRINGS[41]), STRINGS[65]);
        // Substring checks on the model pick the family; with no match deviceType stays null, so
        // isDeviceType is false for every non-null argument and the non-TS4500 paths run.
        if (model.contains(STRINGS[18])) this.deviceType = DeviceType.TS3500;
        if (model.contains(STRINGS[29])) this.deviceType = DeviceType.TS4500;
    }

    public TObject getData() {
        return data;
    }

    public boolean isDeviceType(DeviceType... type) {
        // Returns true as soon as any argument equals the current type; an empty argument list
        // gives false.
        for (DeviceType t : type)
            if (t == deviceType) return true;
        return false;
    }

    public String getName() {
        return data.get(STRINGS[80]);
    }

    // The first line holds the column headers; their widths cut the following lines into fields.
    private TResult parseTable(ArrayList<String> rawRecords) {
        // Each header piece's untrimmed length becomes its column width. For widths [5, 3] and the
        // row "abcdefghij", the first field is "abcde", pos becomes 6, and the second field is
        // "ghi". The one character after each width is skipped as the separator.
        ArrayList<Integer> lengthCol = new ArrayList<>();
        TResult result = new TResult();
        String[] colHeaders = new String[0];
        for (int i = 0; i < rawRecords.size(); i++) {
            String row = rawRecords.get(i);
            if (i == 0) {                                   // header row
                colHeaders = row.split("");
                for (int k = 0; k < colHeaders.length; k++) {
                    lengthCol.add(colHeaders[k].length());
                    colHeaders[k] = colHeaders[k].trim().replaceAll(STRINGS[69], "").toUpperCase();
                }
                // Fewer than two headers means the output is not a table, so the shared EMPTY
                // result is returned instead of partial rows. An empty input list returns a new
                // empty result.
                if (colHeaders.length < 2) return TResult.EMPTY;
            } else {
                TObject item = new TObject();
                int pos = 0;
                int col = 0;
                for (Integer length : lengthCol) {
                    // Both bounds are clamped to the row length, so short rows give trailing
                    // columns an empty string instead of throwing; "ab" with widths [5, 3] yields
                    // "ab" and "".
                    String substring = row.substring(Math.min(pos, row.length()), Math.min(pos + length, row.length()));
                    pos += length + 1;
                    item.put(colHeaders[col], substring.trim());
                    col++;
                }
                result.add(item);
            }
        }
        return result;
    }

    private void parseIndices(TResult tResult) {
        for (TObject item : tResult) {
            // The field must split into at least three pieces whose digits parse as ints;
            // otherwise an array index or NumberFormatException escapes to the caller.
            String[] indices = item.get(STRINGS[9]).split("");
            int hal = Integer.parseInt(indices[0].replaceAll(STRINGS[84], ""));
            int drive = Integer.parseInt(indices[1].replaceAll(STRINGS[4], ""));
            int slot = Integer.parseInt(indices[2].replaceAll(STRINGS[4], ""));
            item.put(STRINGS[83], hal);
            item.put(STRINGS[27], drive);
            item.put(STRINGS[50], slot);
        }
    }

    private TObject compareIndices(TResult tResult, int hal, int drive) {
        // Linear scan that returns the first row whose first two parsed indices match; callers
        // test the TObject.EMPTY result with isEmpty.
        for (TObject item : tResult) {
            String[] indices = item.get(STRINGS[51]).split("");
            int auxHal = Integer.parseInt(indices[0].replaceAll(STRINGS[4], ""));
            int auxDrive = Integer.parseInt(indices[1].replaceAll(STRINGS[4], ""));
            if (auxHal == hal && auxDrive == drive)
                return item;
        }
        return TObject.EMPTY;
    }

    public TResult getMergedRecords() {
        // TS4500 output has different columns, so it uses its own join.
        if (deviceType == DeviceType.TS4500) return getV4Records();
        TResult result = parseTable(runCommand(STRINGS[72]));
        TResult auxTable = getAuxRecords();
        for (TObject item : result) {
            TObject auxItem = compareIndices(auxTable, item.getInt(STRINGS[83]), item.getInt(STRINGS[27]));
            // These columns are blanked first, so rows without a matching auxiliary entry still
            // carry the keys, as empty strings.
            item.put(STRINGS[10], "");
            item.put(STRINGS[17], "");
            item.put(STRINGS[22], "");
            item.put(STRINGS[31], "");
            if (!auxItem.isEmpty()) {
                item.put(STRINGS[10], auxItem.get(STRINGS[10]));
                item.put(STRINGS[17], auxItem.get(STRINGS[79]));
                item.put(STRINGS[22], auxItem.get(STRINGS[22]));
                item.put(STRINGS[21], auxItem.get(STRINGS[57]));
            }
        }
        return result;
    }

    private TResult getV4Records() {
        TResult result = parseTable(runCommand(STRINGS[24]));
        TResult auxTable = getAuxRecords();
        for (TObject item : result) {
            // The join reads integer columns already in the table; parseIndices only runs after
            // the loop, so the index fields it derives are added last.
            TObject auxItem = compareIndices(auxTable, item.getInt(STRINGS[30]), item.getInt(STRINGS[66]));
            item.put(STRINGS[48], "");
            item.put(STRINGS[37], "");
            item.put(STRINGS[1], "");
            if (!auxItem.isEmpty()) {
                item.put(STRINGS[10], auxItem.get(STRINGS[10]));
                item.put(STRINGS[17], auxItem.get(STRINGS[68]));
                item.put(STRINGS[22], auxItem.get(STRINGS[22]));
            }
        }
        parseIndices(result);
        return result;
    }

    public TResult getItems() {
        return parseTable(runCommand(STRINGS[23]));
    }

    public TResult getSorted() {
        ArrayList<String> rawRecords = runCommand(STRINGS[59]);
        ArrayList<String> extracts = new ArrayList<>();
        // Rows are collected before removeIf runs, so rows matching both markers are moved to the
        // end rather than lost. Appending keeps the original first row at index 0, which
        // parseTable treats as the header.
        for (String row : rawRecords) {
            String[] aux = row.split("");
            if (aux[0].contains(STRINGS[2]))
                extracts.add(row);
        }
        rawRecords.removeIf(row -> row.split("")[0].contains(STRINGS[86]));
        rawRecords.addAll(extracts);
        return parseTable(rawRecords);
    }

    public TResult getStatus() {
        return parseTable(runCommand(STRINGS[73]));
    }

    public TResult getVersion() {
        return parseTable(runCommand(STRINGS[3]));
    }

    public TResult getDevices() {
        return deviceType == DeviceType.TS4500 ? getDevicesV4() : parseTable(runCommand(STRINGS[53]));
    }

    private TResult getDevicesV4() {
        TResult devices = parseTable(runCommand(STRINGS[36]));
        parseIndices(devices);
        return devices;
    }

    public TResult getSettings() {
        return parseTable(runCommand(STRINGS[16]));
    }

    private TResult getAuxRecords() {
        return parseTable(runCommand(STRINGS[56]));
    }

    public TResult getHistory() {
        return parseTable(runCommand(STRINGS[55]));
    }

    public void uploadReport(ArrayList<String> list, String prefix) {
        StringBuilder dataSet = new StringBuilder();
        // The prefix is appended after each row, not before it, followed by the platform line
        // separator.
        list.forEach(row -> dataSet.append(row).append("").append(prefix).append(System.lineSeparator()));

        // The random number, from 0 to 99998, only varies the file name; the file is written
        // before the async command that refers to its path is started.
        int n = new Random().nextInt(99999);

        String filename = STRINGS[5] + n + STRINGS[7];
        MyShop.writeFile(AppBootstrap.exportDir + filename, dataSet.toString());

        sendAsync(STRINGS[49] + AppBootstrap.exportDir + filename);
    }

    public void uploadLines(ArrayList<String> list) {
        StringBuilder dataSet = new StringBuilder();
        list.forEach(row -> dataSet.append(row).append(System.lineSeparator()));

        int n = new Random().nextInt(99999);

        String filename = STRINGS[34] + n + STRINGS[35];
        MyShop.writeFile(AppBootstrap.exportDir + filename, dataSet.toString());

        sendAsync(STRINGS[46] + AppBootstrap.exportDir + filename);
    }

//  Utilities
//  =================================

    public void logEvent(String status) {
        // Each of these helpers concatenates fixed pieces with its arguments into one command and
        // hands it to sendAsync, so each returns before the tool runs.
        sendAsync(STRINGS[15] + status);
    }

    public void logPosition(String status, int col, int row) {
        sendAsync(STRINGS[78] + status + STRINGS[54] + col + STRINGS[71] + row);
    }

    public void logTriple(String status, int col, int row, int depth) {
        // The values are appended as col, depth, row, which differs from the parameter order.
        sendAsync(STRINGS[44] + status + STRINGS[13] + col + STRINGS[75] + depth + STRINGS[52] + row);
    }

    public void logPair(int num_x, int num_y) {
        sendAsync(STRINGS[19] + num_x + STRINGS[71] + num_y);
    }

    public void logNumbers(int num_x, int num_y, int num_z) {
        // As with logTriple, the third argument is placed before the second in the command text.
        sendAsync(STRINGS[0] + num_x + STRINGS[75] + num_z + STRINGS[52] + num_y);
    }

    public void reportStart() {
        sendAsync(STRINGS[64]);
    }

    public void logCounts(int count_x, int count_y) {
        sendAsync(STRINGS[43] + count_x + STRINGS[42] + count_y);
    }

    public void logCountsTriple(int count_x, int count_y, int count_z) {
        sendAsync(STRINGS[45] + count_x + STRINGS[12] + count_z + STRINGS[33] + count_y);
    }

    public void reportEnd() {
        sendAsync(STRINGS[67]);
    }

    public void logMetrics(int count_x, int count_y) {
        sendAsync(STRINGS[62] + count_x + STRINGS[71] + count_y);
    }

    public void logMetricsTriple(int count_x, int count_y, int count_z) {
        sendAsync(STRINGS[28] + count_x + STRINGS[75] + count_z + STRINGS[52] + count_y);
    }

    private void setWorkingDirectory(ProcessBuilder processBuilder) {
        // Every process starts in the same fixed directory, whatever the caller's current
        // directory is.
        processBuilder.directory(new File(STRINGS[77]));
    }

    private ArrayList<String> buildCommand(String cmd) {
        // Only the executable name depends on the OS; the directory comes from a system property.
        String tool = SystemUtils.IS_OS_WINDOWS ? STRINGS[32] : STRINGS[76];
        ArrayList<String> command = new ArrayList<>();
        String path = System.getProperty(STRINGS[38]) + STRINGS[25] + tool;
        command.add(path);
        command.add(STRINGS[58]);
        command.add(model);
        command.add(STRINGS[60]);
        // Device connection values come from the cloned data as flag and value pairs.
        command.add(data.get(STRINGS[82]));
        command.add(STRINGS[61]);
        command.add(data.get(STRINGS[39]));
        command.add(STRINGS[20]);
        command.add(data.get(STRINGS[70]));
        // The command text is split into separate arguments, and ProcessBuilder passes each one to
        // the tool unchanged, with no shell parsing.
        command.addAll(new ArrayList<>(Arrays.asList(cmd.split(STRINGS[74]))));
        return command;
    }

    private ArrayList<String> runCommand(String command) {
        long timeStamp = System.currentTimeMillis();
        ArrayList<String> lines = execute(buildCommand(command), timeoutMillis);
        // Logs the device name, elapsed time and command text after each run, whether or not it
        // produced output.
        AppLogger.LOGGER_MAIN.write(Level.INFO, data.get(STRINGS[80]) + "" + MyShop.elapsed(timeStamp, 30.0) + STRINGS[6] + command);
        return lines;
    }

    private void sendAsync(String command) {
        // Each call starts its own thread, so several async commands can run at once and finish in
        // any order.
        new Thread(() -> {
            Long appId = AppBootstrap.appState.startCommand(data.getInt(STRINGS[8]), command, sessionKey);
            // A null id from startCommand means the command is not run and nothing is logged.
            if (appId != null) {
                long timeStamp = System.currentTimeMillis();
                ArrayList<String> response = execute(buildCommand(command), longTimeoutMillis);
                // Only the first output line, or an empty string, is reported back as the
                // command's result.
                AppBootstrap.appState.finishCommand(appId.intValue(), response.isEmpty() ? "" : response.get(0));
                AppLogger.LOGGER_MAIN.write(Level.INFO, data.get(STRINGS[40]) + "" + MyShop.elapsed(timeStamp, 30.0) + STRINGS[26] + command);
            }
        }).start();
    }

    private ArrayList<String> execute(ArrayList<String> command, int timeout) {
        ArrayList<String> records = new ArrayList<>();
        String name = data.get(STRINGS[80]);
        Timer timer = new Timer(STRINGS[85] + name);
        // The task is given the calling thread and fires after the timeout; the
        // InterruptedException branch below handles an interrupt during waitFor or join.
        TimeoutTask worker = new TimeoutTask(Thread.currentThread());
        timer.schedule(worker, timeout);
        ProcessBuilder builder = new ProcessBuilder(command);
        setWorkingDirectory(builder);
        Process p = null;
        try {
            p = builder.start();
            StreamReader reader = new StreamReader(p.getInputStream(), records);
            // Standard output is drained on a separate thread so the process cannot block on a
            // full pipe; join makes sure all lines are in records before returning.
            reader.start();
            p.waitFor();
            reader.join();
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, STRINGS[11] + e.getMessage());
        } catch (InterruptedException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, STRINGS[14] + command);
            // Partial output is replaced by one fixed line, so callers get a single marker row
            // instead of a truncated table. p is non-null here because builder.start never throws
            // InterruptedException.
            records = new ArrayList<>();
            records.add(STRINGS[81]);
            p.destroy();
            // Clears the interrupt flag so it does not affect the caller's next blocking call.
            Thread.interrupted();
        } finally {
            // Cancelling in every path stops a later timeout from firing and ends the timer's
            // thread.
            timer.cancel();
        }
        return records;
    }
}
