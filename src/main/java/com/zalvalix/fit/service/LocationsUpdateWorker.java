package com.zalvalix.fit.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.soap.SoapSynchronizationTask;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.PrefsStore;
import app.config.ServiceError;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Runs a SOAP synchronization for the "getTypeAheadUpdateInstructionsRequest" request as periodic
 * background work, repeating it while PrefsStore reports a location update as due.
 * schedulePeriodicSync enqueues this worker as unique periodic work. doWork starts syncLocations
 * when an update is due, then blocks on a SettableFuture until the task callbacks settle it. A
 * SUCCESS outcome becomes success, and ERROR becomes retry.
 */
public class LocationsUpdateWorker extends Worker
{
    public enum SyncOutcome { SUCCESS, ERROR };

    public LocationsUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params)
    {
        super(context, params);
    }

    public static void schedulePeriodicSync()
    {
        // 36,000,000 ms is 10 hours. REPLACE means that scheduling again swaps out any existing
        // LOCATIONS_UPDATE_WORK request.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocationsUpdateWorker
                .class, 36_000_000L, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(FitApplication.appContext).enqueueUniquePeriodicWork("LOCATIONS_UPDATE_WORK"
                , ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void cancelPeriodicSync()
    {
        WorkManager.getInstance(FitApplication.appContext).cancelUniqueWork("LOCATIONS_UPDATE_WORK");
    }

    public final void syncLocations(Context context, SettableFuture<SyncOutcome> result)
    {
        SoapSynchronizationTask task = new SoapSynchronizationTask(context, false, null,
                null, false, false, "");
        task
                .callback = new HLAsyncTask.Callback() {
            @Override
            public void onSuccess(ServiceError response, Context context)
            {
                // If an update is still due after a successful run, another task is started with
                // the same future. The future therefore settles only when no update is due, or
                // when a run fails or is cancelled.
                if (PrefsStore.isLocationUpdateDue(context))
                    syncLocations(context, result);
                else
                {
                    synchronized (LocationsUpdateWorker.this) {}
                    result.set(SyncOutcome.SUCCESS);
                }
            }
            @Override
            public void onFailure(ServiceError response, Context context)
            {
                // Failure and cancellation both clear the location update flag before settling the
                // future with ERROR.
                PrefsStore.setLocationUpdateFlag(getApplicationContext(), false);
                synchronized (LocationsUpdateWorker.this) {}
                result.set(SyncOutcome.ERROR);
            }
            @Override
            public void onCancelled(Context context)
            {
                PrefsStore.setLocationUpdateFlag(getApplicationContext(), false);
                synchronized (LocationsUpdateWorker.this) {}
                result.set(SyncOutcome.ERROR);
            }
        };

        task.execute("getTypeAheadUpdateInstructionsRequest");
    }

    @NonNull
    @Override
    public Result doWork()
    {
        SyncOutcome result = SyncOutcome.ERROR;
        SettableFuture<SyncOutcome> asyncResult = SettableFuture.create();
        Context context = getApplicationContext();
        // When no update is due, the future is settled at once, so get() returns without waiting.
        if (PrefsStore.isLocationUpdateDue(FitApplication.appContext))
            syncLocations(context, asyncResult);
        else
            asyncResult.set(SyncOutcome.SUCCESS);

        try
        {
            // Blocks the worker thread until a callback sets the future. An interrupt or execution
            // exception leaves result at ERROR, which becomes a retry.
            result = asyncResult.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        if (result == SyncOutcome.  SUCCESS)
            return Result.success();
        else
            return Result.retry();
    }
}
