package app;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.eclipse.jetty.server.Server;

import shop.Counter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class AppBootstrap {
    // Таблица строк, расшифровывается при загрузке класса
    private static final String[] STRINGS = decodeStrings();

    public static boolean initialized = false;
    public static HostInfo hostInfo;
    public static Server jettyServer;
    public static SettingsStore settings;
    public static AppState appState;

    public static final Integer threadCount = 10;

    public static final Integer timeoutMillis = 5000;
    public static final Integer minPoolSize = 20;
    public static final Integer maxPoolSize = 20;
    public static final Integer idleSeconds = 120;
    public static final Integer sessionSeconds = 120;

    public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern(STRINGS[35], Locale.US);
    public static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern(STRINGS[31], Locale.US);
    public static final DateTimeFormatter stampFormat = DateTimeFormatter.ofPattern(STRINGS[44], Locale.US);
    public static final DateTimeFormatter logFormat = DateTimeFormatter.ofPattern(STRINGS[72], Locale.US);

    public static String baseDir = STRINGS[117];
    public static String libDir = STRINGS[77];
    public static String dataDir = STRINGS[82];
    public static String logDir = STRINGS[114];
    public static String tmpDir = STRINGS[128];

    public static AppClient client;

    public static final String startupError = baseDir + STRINGS[34];
    public static final String workDir = baseDir + STRINGS[121];

    private static final ArrayList<InetAddress> localAddresses = new ArrayList<InetAddress>();

    public static final DecimalFormat numberFormat = new DecimalFormat(STRINGS[57]);

    public static String pathSeparator = STRINGS[47];

    public static final ArrayList<String> ignoredNames = new ArrayList<String>(Arrays.asList(STRINGS[99], STRINGS[91], STRINGS[32],
            STRINGS[101], STRINGS[1], STRINGS[139], STRINGS[75], STRINGS[30], STRINGS[58], STRINGS[17],
            STRINGS[131], STRINGS[119], STRINGS[138], STRINGS[39], STRINGS[86], STRINGS[120], STRINGS[18],
            STRINGS[141], STRINGS[73], STRINGS[2], STRINGS[42], STRINGS[9], STRINGS[65], STRINGS[107], STRINGS[92]));

    public static final TResult sidebarItems = new TResult();
    public static final TResult tableItems = new TResult();
    public static final TResult reportItems = new TResult();
    public static final TResult linkItems = new TResult();

    // Директории и пути запуска
    public static final String userHome = System.getProperty(STRINGS[19]);
    public static final String osArch = System.getProperty(STRINGS[102]);
    public static final String appHome = System.getProperty(STRINGS[76]) + userHome;
    public static final String dataRoot = appHome + STRINGS[71] + userHome;
    public static final String cacheDir = appHome + STRINGS[113];
    public static final String archiveDir = STRINGS[38] + userHome + STRINGS[96] + userHome;
    public static final String exportDir = dataRoot + STRINGS[66] + userHome;
    public static final String importDir = dataRoot + STRINGS[89] + userHome;
    public static final String backupDir = dataRoot + STRINGS[45] + userHome;
    public static TResult pendingJobs = new TResult();
    public static TResult finishedJobs = new TResult();

    public static String hostName = STRINGS[33];
    public static String canonicalHostName = "";
    public static final String lockPath = appHome + STRINGS[23];
    public static boolean debugMode = false;
    public static boolean hasConfigFile = false;
    public static boolean hasLegacyFile = false;

    public static String runMode = STRINGS[36];

    private static String[] decodeStrings() {
        String[] table = new String[143];

        int count = decodeChunks(table, 0, "", '\n', 26);
        decodeChunks(table, count, "", '\u0005', 55);

        return table;
    }

    // Каждый фрагмент предваряется символом с его длиной (кроме первого)
    private static int decodeChunks(String[] table, int count, String data, int firstLength, int key) {
        int position = -1;
        int length = firstLength;

        while (true) {
            position++;
            table[count++] = decodeChunk(data.substring(position, position + length), key);
            position += length;

            if (position >= data.length())
                return count;

            length = data.charAt(position);
        }
    }

    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;

        do {
            int mask;

            switch (index % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 100;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }

    public static void initialize() {
        DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        Counter[] counters = AppLogger.counters();
        numberFormat.setDecimalFormatSymbols(symbols);

        hostInfo = new HostInfo();

        try {
            hostName = InetAddress.getLocalHost().getHostName();
            canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
        }

        Properties props = System.getProperties();
        props.setProperty(STRINGS[129], Boolean.TRUE.toString());
        System.setProperty(STRINGS[56], STRINGS[123]);
        System.setProperty(STRINGS[29], STRINGS[83]);
        Locale.setDefault(Locale.US);

        hasConfigFile = new File(STRINGS[81]).exists();
        hasLegacyFile = new File(STRINGS[97]).exists();

        final String platform = hostInfo.getPlatform();

        if (platform.equalsIgnoreCase(STRINGS[88])
                || (platform.equalsIgnoreCase(STRINGS[80]))
                || (initialized)
        ) {
            initialized = true;
            runMode = STRINGS[63];

            libDir = STRINGS[43];
            baseDir = STRINGS[100];
            dataDir = STRINGS[103];
            logDir = STRINGS[142];
            tmpDir = STRINGS[10];
        }

        if (platform.equalsIgnoreCase(STRINGS[122])) {
            libDir = STRINGS[27];
            baseDir = STRINGS[108];
            dataDir = STRINGS[109];
            logDir = STRINGS[25];
            tmpDir = STRINGS[140];
        }

        setupLogging();
        copyResources();

        collectLocalAddresses();

        sidebarItems.add(new TObject().putPair("", STRINGS[104]));
        sidebarItems.add(new TObject().putPair("", STRINGS[106]));
        sidebarItems.add(new TObject().putPair("", STRINGS[124]));
        sidebarItems.add(new TObject().putPair("", STRINGS[84]));
        sidebarItems.add(new TObject().putPair("", STRINGS[98]));
        sidebarItems.add(new TObject().putPair("", STRINGS[37]));
        sidebarItems.add(new TObject().putPair("", STRINGS[26]));
        sidebarItems.add(new TObject().putPair("", STRINGS[3]));
        sidebarItems.add(new TObject().putPair("", STRINGS[14]));
        sidebarItems.add(new TObject().putPair(STRINGS[20], STRINGS[60]));

        tableItems.add(new TObject().put(STRINGS[87], 1).put(STRINGS[22], STRINGS[94]).put(STRINGS[28], STRINGS[136]).put(STRINGS[12], STRINGS[85]));
        tableItems.add(new TObject().put(STRINGS[68], 2).put(STRINGS[21], STRINGS[53]).put(STRINGS[40], STRINGS[70]).put(STRINGS[130], STRINGS[64]));
        tableItems.add(new TObject().put(STRINGS[68], 3).put(STRINGS[21], STRINGS[95]).put(STRINGS[40], STRINGS[7]).put(STRINGS[130], STRINGS[24]));
        tableItems.add(new TObject().put(STRINGS[68], 4).put(STRINGS[21], STRINGS[48]).put(STRINGS[40], STRINGS[4]).put(STRINGS[130], STRINGS[15]));
        tableItems.add(new TObject().put(STRINGS[68], 5).put(STRINGS[21], STRINGS[69]).put(STRINGS[40], STRINGS[110]).put(STRINGS[130], STRINGS[46]));
        tableItems.add(new TObject().put(STRINGS[68], 6).put(STRINGS[21], STRINGS[135]).put(STRINGS[40], STRINGS[112]).put(STRINGS[130], STRINGS[50]));
        tableItems.add(new TObject().put(STRINGS[68], 7).put(STRINGS[21], STRINGS[126]).put(STRINGS[40], STRINGS[105]).put(STRINGS[130], STRINGS[133]));

        reportItems.add(new TObject().putPair("", STRINGS[8]));
        reportItems.add(new TObject().putPair("", STRINGS[16]));
        reportItems.add(new TObject().putPair("", STRINGS[127]));
        reportItems.add(new TObject().putPair("", STRINGS[49]));

        linkItems.add(new TObject().putPair("", STRINGS[0]).put(STRINGS[90], STRINGS[137]));
        linkItems.add(new TObject().putPair("", STRINGS[62]).put(STRINGS[125], STRINGS[132]));

        System.out.println(STRINGS[134]);

        if (counters == null)
            Counter.set(Counter.get() + 1);
    }

    private static void setupLogging() {
        Counter[] counters = AppLogger.counters();

        boolean locked = acquireLock();

        if (locked) {
            File file = new File(cacheDir);
            boolean skipCleanup = false;

            if (!file.exists()) {
                file.mkdir();
                skipCleanup = counters != null;
            }

            if (!skipCleanup) {
                MyShop.cleanFiles(cacheDir, STRINGS[41]);
                MyShop.cleanFiles(cacheDir, STRINGS[67]);

                new File(cacheDir + userHome + STRINGS[111]).delete();
            }

            AppLogger.PATHLOG = cacheDir;
            AppLogger.enableConsole = true;

            AppLogger.LOGGER_MAIN.open();
            AppLogger.LOGGER_COLL.open();
            AppLogger.LOGGER_ERROR.open();
            AppLogger.LOGGER_REST.open();
            AppLogger.LOGGER_ACCESS.open();
        }

        MyShop.configure(STRINGS[5]);
    }

    private static void ensureDirectory(final String dirPath) {
        Counter[] counters = AppLogger.counters();

        File file = new File(dirPath);

        if (!file.exists()) {
            file.mkdir();

            if (counters != null)
                return;
        }

        MyShop.checkDirectory(dirPath);
    }

    private static void createDirectory(final String dirPath) {
        File file = new File(dirPath);

        if (!file.exists())
            file.mkdir();
    }

    private static void copyResources() {
        System.out.println(STRINGS[54]);

        ensureDirectory(dataRoot);
        ensureDirectory(archiveDir);
        ensureDirectory(exportDir);
        ensureDirectory(importDir);
        ensureDirectory(backupDir);

        createDirectory(appHome + STRINGS[6]);
        createDirectory(appHome + STRINGS[93]);
        createDirectory(appHome + STRINGS[61]);

        try {
            byte[] data = MyShop.readAllBytes(Objects.requireNonNull(App.class.getResourceAsStream(STRINGS[79]), STRINGS[115]));

            Path path = Paths.get(STRINGS[52] + userHome + STRINGS[118]);

            Files.write(path, data);
        }

        catch (Exception e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, e.getMessage());
        }
    }

    private static void collectLocalAddresses() {
        Counter[] counters = AppLogger.counters();

        Pattern p = Pattern.compile(STRINGS[59]);

        try {
            InetAddress primaryAddress;

            if (SystemUtils.IS_OS_AIX)
                primaryAddress = InetAddress.getByName(STRINGS[33]);
            else primaryAddress = InetAddress.getLocalHost();

            for (InetAddress addr : InetAddress.getAllByName(primaryAddress.getHostName())) {
                final String ipAddress = addr.getHostAddress();

                if (p.matcher(ipAddress).find())
                    localAddresses.add(addr);

                if (counters == null)
                    break;
            }
        }

        catch (Exception e) {
            System.out.println(STRINGS[11] + e.getMessage());
        }
    }

    public static InetAddress getPrimaryAddress() {
        InetAddress firstExternal = null;
        Pattern p = Pattern.compile(STRINGS[74]);

        Counter[] counters = AppLogger.counters();

        for (InetAddress addr : localAddresses) {
            String ipAddress = addr.getHostAddress();

            if (!p.matcher(ipAddress).find()) {
                firstExternal = addr;
                break;
            }

            if (counters == null)
                break;
        }

        return firstExternal;
    }

    public static String getHostName2() {
        try {
            if (SystemUtils.IS_OS_AIX)
                return InetAddress.getByName(STRINGS[13]).getHostName();
            else return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    private static boolean acquireLock() {
        try {
            System.out.println(STRINGS[51]);

            File f = new File(appHome + STRINGS[78]);
            RandomAccessFile randomFile = new RandomAccessFile(f, STRINGS[116]);
            FileChannel channel = randomFile.getChannel();
            FileLock lock = channel.tryLock();

            if (lock == null) {
                return false;
            }

            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    lock.release();
                    randomFile.close();

                    f.delete();
                } catch (Exception e) {
                    System.out.println(STRINGS[55]);
                }
            }));

            return true;
        } catch (Exception e) {
            System.out.println(startupError);
            System.exit(0);
        }

        return false;
    }

    /** The sales figures' queries. */
    public static final Permissions Permissions = new Permissions();
}
