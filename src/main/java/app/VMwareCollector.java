package app;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import rest.RestVMware;

import shop.DateFormats;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class VMwareCollector{

    static int counter;
    private static final String []strings = new String[]{"'Y\u0003g", "\u0003&\u0011-\u0003\n;", "\u001bY-\tS\u001d$ \t-\u0005\u001b%", "\u0000$\u0013 &", "\u0006\u000f$\u000e8\u0007\u001b\u0006\u0013:\u0017$", "xK5SD", "O\u001b8\u0007)\u001b\u001b", "\u0005\u001c\u0001!\u0014&=", "\u001a\u0017\u0018\u0014\u001d\u000b1\f\u0001", "\u0006\u000f$\u000e8\u0007\u001b"};

    public static void resetCounter(){
        counter = 0;
    }

    public void start(){
        new Timer(strings[6]).schedule(new CollectTimerTask(this), 0L, 10000L);
    }

    private void collectVMware(TObject connectorDevice){
        try{
            RestVMware restVMware
                    = new RestVMware(
                        connectorDevice.get(strings[9]),
                        connectorDevice.get(strings[7]),
                        DateFormats.decode(connectorDevice.get(strings[5]))
                        );
            if(!restVMware.getSessionID()) return;
            restVMware.getFolders(false);
            restVMware.getVMSAll(false);
            restVMware.getListCategories(false);
        } catch(NoSuchAlgorithmException | KeyManagementException e){}
    }

    final void collectAll(){
        try {
            TResult connectors = AppBootstrap.appState.getConnectors();
            connectors.removeWhere(connector -> connector.getInt(strings[3]) != 3);
            connectors.removeWhere(connector -> !MyShop.checkSocket(connector.get(strings[1]), 443, 6000));

            ExecutorService executor = Executors.newFixedThreadPool(10, MyShop.getNameThread(strings[2]));
            connectors.forEach(dataConnector -> executor.submit(createCollectTask(dataConnector)));
            executor.shutdown();

            try{
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                MyShop.pause(Integer.valueOf(5));
            }
            catch(InterruptedException e){}
        } catch(Exception e){
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[0] + e.getMessage());
        }
    }

    private Callable<Boolean> createCollectTask(TObject connector){
        return () -> {
            try {
                collectVMware(connector);
                return true;
            }
            catch (Exception e) {
                AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[4] + connector.get(strings[8]) + e.getMessage());
                return false;
            }
        };
    }
}
