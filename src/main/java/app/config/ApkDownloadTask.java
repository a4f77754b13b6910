/*
 * Downloads the app's APK into external storage on a background thread and reports readable
 * progress to an update dialog. onPreExecute shows an UpdateProgressFragment when the context is a
 * ScreenActivity. doInBackground streams the file and publishes size strings, and onProgressUpdate
 * writes them into the dialog's message view when the context is a ConfirmUpdateActivity. The
 * result is true only after the whole stream is written. Cancellation or failure deletes the file
 * and returns false, and a failure is also recorded in the inherited exception field.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.ConfirmUpdateActivity;
import com.zalvalix.fit.util.HLAsyncTask;

import io.images.StoragePaths;
import app.ui.ScreenActivity;
import app.ui.dialogs.UpdateProgressFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadTask extends HLAsyncTask {

    /**
     * This is the highest whole percentage published so far. Progress is published only when the
     * integer percentage rises, so a known size produces at most 100 updates.
     */
    public int lastProgress = 0;
    /**
     * This is the byte count at the last update when the size is unknown, used to limit those
     * updates to one per 250000 bytes.
     */
    public long lastReportedBytes = 0L;

    public ApkDownloadTask(Context context) {
        this.context = context;
        showErrorMessage = false;
        retryable = true;
        showProgress = true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showProgress && context instanceof ScreenActivity) {
            ApkDownloadTask task = null;
            if(retryable)
                task = this;
            ScreenActivity screenActivity = (ScreenActivity) this.context;
            UpdateProgressFragment updateProgressFragment = new UpdateProgressFragment();
            Bundle args = new Bundle();
            args.putString("title", FitApplication.appContext.getResources().getString(R.string.mobile_app_name));
            updateProgressFragment.setArguments(args);
            updateProgressFragment.task = task;
            screenActivity.showFragment(updateProgressFragment);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        Boolean result = false;
        InputStream is = null;
        OutputStream out = null;
        File apkFile = null;
        try {
            setErrorTitle(Localizer.getResourceText(context, R.string.mobile_error_title_download_problem));
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Without an active, connected network the task stops before any request is made.
            boolean isConnected = (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED);
            if (!isConnected) {
                throw new NoNetworkConnectionException();
            }
            URL apkUrl = new URL(FitApplication.appContext.getResources().getString(R.string.web_app_url)+"/mobile_tt_android.apk");
            URLConnection connection = apkUrl.openConnection();
            connection.connect();
            // getContentLength gives -1 when the server sends no length, and the loop below
            // handles that case separately.
            final long totalSize = connection.getContentLength();
            int divider = 1;
            // Finds the largest power of 1000 not above the size. Example: 2500000 bytes moves the
            // divider from 1 to 1000 to 1000000 and stops because 2.5 < 1000, so the size reads
            // 2.50MB.
            while (totalSize / divider >= 1000) {
                divider *= 1000;
            }
            final String dim, sdim;
            switch (divider) {
                case 1000:
                    dim = "KB";
                    sdim = "B";
                    break;
                case 1000000:
                    dim = "MB";
                    sdim = "KB";
                    break;
                case 1000000000:
                    dim = "GB";
                    sdim = "MB";
                    break;
                // Sizes under 1000 bytes, including the unknown -1, leave divider at 1 and land
                // here, so they are shown in MB with KB as the smaller unit.
                default:
                    dim = "MB";
                    sdim = "KB";
                    divider = 1000000;

            }
            String sizeText = String.format("%1$.2f%2$s", (float)totalSize / (float)divider, dim);
            is = apkUrl.openStream();
            InputStream bis = new BufferedInputStream(is);

            apkFile = new File(StoragePaths.externalPath("app1.apk"));
            if (apkFile.exists()) {
                if (!apkFile.delete()) {
                    ServiceError error = new ServiceError();
                    error.setMessage("Cannot create directory for .apk.");
                    error.setHandled(showErrorMessage);
                    exception = error;
                }
            }
            out = new FileOutputStream(apkFile);

            byte[] data = new byte[4096];
            int count;
            long total = 0L;
            if (!isCancelled()) {
                while ((count = is.read(data)) != -1) {
                    total += count;
                    float bytes;
                    // For a known size this is the integer percentage. Example: 500000 of 2500000
                    // gives 20, and 0.5 MB is below 1, so it is shown as 500.00KB/2.50MB. When
                    // totalSize is -1 the value is negative, so only the branch below reports.
                    int curProgress = (int) (total * 100 / totalSize);
                    if (curProgress > lastProgress) {
                        lastProgress = curProgress;
                        bytes = (float) total / (float)divider;
                        String unitOfMeasure = dim;
                        if(bytes < 1) {
                            bytes *= 1000;
                            unitOfMeasure = sdim;
                        }
                        publishProgress(new String[]{String.format("%1$.2f%2$s/%3$s", bytes, unitOfMeasure, sizeText)});
                    } else if (totalSize == -1 && total - lastReportedBytes >= 250000) {
                        lastReportedBytes = total;
                        bytes = (float) total / (float)divider;
                        String unitOfMeasure = dim;
                        if(bytes < 1) {
                            bytes *= 1000;
                            unitOfMeasure = sdim;
                        }
                        publishProgress(new String[]{String.format("%1$.2f%2$s", bytes, unitOfMeasure)});
                    }
                    out.write(data, 0, count);
                    // Cancellation is checked after each written chunk, so a cancel takes effect
                    // within one 4096-byte read.
                    if (isCancelled()) {
                        break;
                    }
                }
                // count is -1 only when the stream reached its end, not when the loop broke on
                // cancel.
                if (count == -1) {
                    // Download complete: keep the file
                    out.flush();
                    out.close();
                    bis.close();
                    is.close();
                    return true;
                }
            }
            // Download cancelled: discard the partial file
            out.flush();
            bis.close();
            is.close();
            apkFile.delete();
            out.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Each close is guarded on its own, so a failing close does not skip the other close
            // or the deletion of the partial file.
            try { if (out != null) out.close(); } catch (Exception ignored) { }
            try { if (is != null) is.close(); } catch (Exception ignored) { }
            if (apkFile != null)
                apkFile.delete();
            exception = new ServiceError(e, showErrorMessage);
        }
        return result;
    }

    @Override
    public void onProgressUpdate(Object[] params) {
        String message = ((String[])params)[0];
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (showProgress && context instanceof ConfirmUpdateActivity) {
            if(((String[]) params).length > 0 && ((String[]) params)[0] != null) {
                ConfirmUpdateActivity activity = (ConfirmUpdateActivity) context;
                message = ((String[])params)[0];
               // The dialog is found by the UPDATE tag and updated only once its Dialog exists.
               Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AppConstants.DialogType.UPDATE.name());
               if(fragment instanceof UpdateProgressFragment && ((UpdateProgressFragment) fragment).getDialog() != null){
                   ((TextView)((UpdateProgressFragment) fragment).getDialog().findViewById(R.id.message)).setText(message+" downloaded");
               }
            }
        }
    }
}
