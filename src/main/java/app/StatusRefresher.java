package app;

import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class StatusRefresher{

    static int counter;
    private static final String []strings = new String[]{"\n+[5\t]*486\t/:'\n$", "-0%", "\u001c\u0003\u000f", "\b\u0017,\u0018-/;82L:*/", "\u001dP8\f)g#\u001b\u0012Xk\u0006", ":'\n$Ke8l\u0012Z\u0017>\"a"};

    public static void resetCounter(){
        counter = 0;
    }

    public void start(){
        AppBootstrap.appState.prepareJobs();
        new Timer(strings[4]).schedule(new RefreshTimerTask(this), 0L, 5000L);
    }

    private String lookupField(String submissionTime, String columnName){
        return AppBootstrap.finishedJobs.searchObj(strings[5], submissionTime).get(columnName);
    }

    final void refreshInventory(){
        TResult allReadyJobsLocal = AppBootstrap.appState.getJobs();
        allReadyJobsLocal.forEach(job -> job.put(strings[3], lookupField(job.get(strings[1]), strings[0])));
        AppBootstrap.finishedJobs = allReadyJobsLocal.clone();

        final ExecutorService pool = Executors.newFixedThreadPool(10);
        AppBootstrap.finishedJobs.forEach(outputRecord -> pool.submit(createUpdateTask(outputRecord)));
        pool.shutdown();
    }

    private Callable<Boolean> createUpdateTask(TObject payload){
        return () -> {
            try {
                payload.put(strings[0], MyShop.resolveValue(payload.get(strings[2])));
                AppBootstrap.finishedJobs.refresh();
                return true;
            } catch (Exception e) {
                return false;
            }
        };
    }
}
