package app;

import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import shop.DateFormats;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

import unnamed.ConfigException;
import unnamed.DataSource2;
import unnamed.ReportSender;

class SyncScheduler{

    private final int poolSize = 25;
    private static final String[] strings = new String[]{
       "ayn\u0005p\u0016\u0014QUcFmN>Ju)\u000f$\u0011\u001e\n",
       "\u0013$\"\n:9[\u000f +%:\f[\u001e\u0005",
       "\u0015\u0010\t]C=\u000f\u001dK\u0003mE\u0011",
       "(\u0016E\u0010>\u000f",
       ")\f\u001b\u0001 \u0012\u0012",
       "+\u000e\u0019\fC=",
       "1\u000b",
       "`Q\u001c<o/*C\u001a+.7&C4\u0016),/*C\u0019\u0011#%#E\u0014\u001b+.7",
       "Q0\nfx\u0006<\b\u000bDc}bQL\u0016\u001b<,",
       "\u0017'\u0016[\u0013;3D\f!\t/Jt4\u0001$\u001a",
       "\u000e/\b)",
       "o\n;Jl9\u0004\u000e@\"<\r&X<-\u0012",
       "\u0000%\u0015]Dx\u001b",
       "\u000e,\t\u001b ",
       "\u001b16\u0018\u0007\u001f1!",
       "\u001d,\f/",
       "\f\u0012\u0015",
       "\u0010,\t\u0011\u0017\u0019:\u0013",
       "PVc\u001b",
       "\u000e\u0000\u0010]\u0007&\u001e",
       "U'\u0015T\u0017\b\"\u001d-\u0011\u001f\u0016\"\u0001/\u001eWST#dC2C",
       "\u001e.\u0010\u001d\u0012>'\"T",
       "-.O)",
       "\u0010\u0010H",
       "Bn,\u001fo\u0007B;+o9\u000f+\u0016",
       "\u0000<P-\u0019\u0014",
       "R\u007f{",
       "7\u000b_E#",
       "8\u001c",
       "Gy=",
       "d~h",
       "\u001a/\u001b1"
    };
    private static int runCount;

    public void startTimer(){
        new Timer(strings[0]).scheduleAtFixedRate(new SyncTimerTask(this), (long) (2 * 60 * 1000), AppBootstrap.threadCount * 1000 * 60);
    }

    private boolean isValid(TObject object){
        if(!object.equalsAny(strings[11], strings[3], strings[4], strings[17], strings[8], strings[13], strings[27])){
            return DateFormats.matchesFilter(object);
        }
        else {
            return true;
        }
    }

    private boolean containsMatch(TObject object, TResult result){
        for (TObject element : result) {
            String macAddress = element.get(strings[16]).replaceAll(strings[30], "");
            String ipAddress = object.get(strings[20]).length() < 4 ? "" + object.get(strings[11]) : object.get(strings[11]);

            if (macAddress.equals(ipAddress) && element.isEmptyValue(strings[9])) {
                return true;
            } else if (macAddress.equals(ipAddress) && element.get(strings[29]).equalsIgnoreCase(object.get(strings[14]))) {
                return true;
            }
        }
        return false;
    }

    private void syncObject(TObject authParams) throws ConfigException, NullPointerException{
        if(!DateFormats.isEnabled(authParams.getInt(strings[24])) || !authParams.getBool(strings[28])) return;
        int idConnector = authParams.getInt(strings[19]);
        DataSource2 dataSource2 = new DataSource2(authParams);
        TResult resultUpdateHosts

                =dataSource2.fetchHosts(AppBootstrap.threadCount  * 60 + 7);

        if(resultUpdateHosts.isEmpty()) return;

        TResult resultLastHosts = AppBootstrap.appState.getLastHosts(idConnector);
        TResult resultAllReadyHosts = AppBootstrap.appState.getReadyHosts(idConnector);

        // drop hosts that are filtered out or already registered
        resultUpdateHosts.removeWhere(row-> isValid(row) || containsMatch(row, resultLastHosts));
        resultUpdateHosts.removeWhere(row-> !resultAllReadyHosts.find(strings[26], row.get(strings[6]), strings[25], row.get(strings[15])).isEmpty());

        if(AppBootstrap.appState.getHostCount(idConnector) + resultUpdateHosts.rowCount() > AppBootstrap.timeoutMillis){
            AppBootstrap.appState.notifyLimitExceeded(idConnector, resultUpdateHosts.rowCount());
        }
        resultUpdateHosts.forEach(host-> {
                host.put(strings[31], idConnector);
                host.put(strings[22], 0);
                host.put(strings[2], 0);
                host.put(strings[12], 1);
                AppBootstrap.appState.insertHost(host);
        });
    }

    final void runAll(){
        final ExecutorService businessExecutor = Executors.newFixedThreadPool(25, MyShop.getNameThread(strings[23]));

        AppBootstrap.pendingJobs.clone().forEach(entry -> businessExecutor.submit(createSyncTask(entry)));
        businessExecutor.shutdown();

        final ExecutorService notifyExecutor = Executors.newFixedThreadPool(25, MyShop.getNameThread(strings[10]));
        AppBootstrap.appState.getReportConfigs().forEach(entry -> notifyExecutor.submit(createWorkerTask(entry)));
        notifyExecutor.shutdown();
        runCount++;
    }

    private Callable<Boolean> createWorkerTask(TObject configData){
        return () -> {
            try {
                if (DateFormats.isEnabled(configData.getInt(strings[7]))) {
                    ReportSender reportSender = new ReportSender(configData);
                    reportSender.run();
                    if (runCount % 2 == 0) reportSender.runAll();
                }
                return true;
            }
            catch (Exception e) {
                AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[18] + e.getMessage() + " " + configData.get(strings[5]));
                return false;
            }
        };
    }

    private Callable<Boolean> createSyncTask(TObject authParams){
        return () -> {
            try {
                syncObject(authParams);
                return true;
            }
            catch (Exception e) {
                AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[21] + authParams.get(strings[1]) + " " + e.getMessage());
                return false;
            }
        };
    }
}
