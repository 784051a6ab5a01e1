/*
 * A service that works both bound and started: each bind and each start command reads
 * ShareUtilsKt.tagMap and schedules the daemon job through JobKeepAlive. onCreate passes
 * TagSupplier(4) and TagSupplier(5) to ignoreTag. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package com.garbetro.lannbible.daemon;

import app.keepalive.DaemonBinder;
import app.keepalive.JobKeepAlive;
import app.keepalive.TagSupplier;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.network.ShareUtilsKt;

import java.util.LinkedHashMap;

public final class DaemonService extends Service {
  public static final int DEFAULT_FLAGS = 0;

  @Override
  public final IBinder onBind(Intent intent) {
    // reading the field makes sure ShareUtilsKt is initialized
    LinkedHashMap tagMap = ShareUtilsKt.tagMap;
    JobKeepAlive.scheduleDaemonJob();
    return new DaemonBinder();
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    ShareUtilsKt.ignoreTag(new TagSupplier(4), new TagSupplier(5));
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent,flags,startId);
    LinkedHashMap tagMap = ShareUtilsKt.tagMap;
    JobKeepAlive.scheduleDaemonJob();
    return Service.START_STICKY;
  }

}
