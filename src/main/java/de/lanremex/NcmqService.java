/*
 * Lazily created singleton that queues network check work for NetCheckController on two executors.
 * Construction builds both executors and their tasks, registers a receiver for Wi-Fi scan results
 * on the Application, and starts the controller when it is initialized and location is off, so
 * AppHelper must be initialized first. execute queues the measurement task on workerExecutor when
 * the controller is active without a latency boost, and the upload task on nioExecutor when
 * shouldRunNio allows it; triggerWork instead samples on the caller's thread.
 */
package de.lanremex;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import de.garrotec.data.impl.Constants2;

import java.io.Serializable;
import java.util.concurrent.ThreadPoolExecutor;

public class NcmqService implements Serializable {
  public static volatile NcmqService instance;
  public final ThreadPoolExecutor workerExecutor;
  public final ThreadPoolExecutor nioExecutor;
  public Runnable nioRunnable;
  public Runnable mscRunnable;
  public  BroadcastReceiver scanReceiver;

  public NcmqService(){
    Log2.debug("NCMqSrv", "initialization");
    workerExecutor = ExecutorTools.newSingleThreadExecutor("NCmqSrv");
    nioExecutor = ExecutorTools.newSingleThreadExecutor("NCmqSrv");
    nioRunnable = () -> {
      Log2.info("NCmqSrv", "Executing _mNioRun ");
      NetCheckController.getInstance().runNioUpload();
    };
    // Checks the same conditions as execute again when it runs, since the controller state may
    // change while the task waits in the queue.
    mscRunnable = () -> {
      NetCheckController ncc = NetCheckController.getInstance();
      if (ncc.isActive() && !ncc.isLatencyBoostRunning()) {
        Log2.info("NCmqSrv", "Executing _mMscRun ");
        ncc.ensureRunning();
      }
    };
    this.scanReceiver = new WifiScanReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    AppHelper.getApplication().registerReceiver(scanReceiver, intentFilter);
    // The collectors are started here only when location is disabled.
    if (NetCheckController.isInitialized() && !NetCheckController.getInstance().isLocationEnabled())
      NetCheckController.getInstance().start();
  }

  public static NcmqService getInstance() {
    // Double-checked locking; the volatile field makes the fully constructed instance visible to
    // other threads.
    if (instance == null) {
      synchronized (NcmqService.class) {
        if (instance == null)
          instance = new NcmqService();
      }
    }
    return instance;
  }

  public boolean triggerWork() {
    NetCheckController ncc = NetCheckController.getInstance();
    if (ncc == null)
      return false;
    ncc.trySample(-1, Constants2.TriggerType.WORKER);
    return true;
  }

  public boolean execute() {
    Log2.debug("NCMqSrv", "execute()");
    assert NetCheckController.isInitialized();
    NetCheckController ncc = NetCheckController.getInstance();
    if (ncc == null)
      return false;
    if (ncc.isActive() && !ncc.isLatencyBoostRunning()) {
      workerExecutor.execute(mscRunnable);
    }
    if (ncc.shouldRunNio()) {
      nioExecutor.execute(nioRunnable);
    }
    return true;
  }
}
