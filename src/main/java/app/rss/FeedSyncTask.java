/*
 * Downloads a list of RSS feed URLs in the background and hands the collected feeds to
 * RssPublisher together with a channel title and description. A URL that fails to load becomes an
 * RSSFeed carrying only its url and an RSSError, so one bad feed does not stop the others. A
 * progress dialog is shown before the run starts and is updated from the progress text. The static
 * ActiveFlag is cleared from both the cancel callback and the post-execute callback.
 */
package app.rss;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.Startup;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.AppConstants.DialogType;
import app.config.Localizer;
import app.config.ServiceError;
import app.ui.ScreenActivity;
import app.ui.dialogs.ProgressDialogFragment;
import app.util.LaunchUtils;

import java.util.ArrayList;

import org.mcsoxford.rss.DefaultDateParser;
import org.mcsoxford.rss.PubDateParser;
import org.mcsoxford.rss.RSSError;
import org.mcsoxford.rss.RSSFault;
import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSParser;
import org.mcsoxford.rss.RSSReader;

/**
 * The Class FeedSyncTask.
 */
public class FeedSyncTask extends HLAsyncTask<Object, String, Boolean> {

    /** The results of the request. */
    public ArrayList<RSSFeed> results;

    /**
     * Instantiates a new feed sync task.
     *
     * @param context The context
     * @param showDialog Flag indicating if the dialog should be shown
     * @param label The initial label that should be displayed
     * @param progressMsg The progress message, or null for the default synchronization label
     * @param interruptable Flag indicating if the execution can be canceled
     * @param progressMsgShow Flag passed on to the error of a failed run
     */
    public FeedSyncTask(Context context, boolean showDialog, String label, String progressMsg,
            boolean interruptable, boolean progressMsgShow) {
        this.context = context;
        // The interruptable argument is stored as retryable, and onPreExecute hands this task to
        // the progress dialog only when it is set.
        this.retryable = interruptable;
        this.showErrorMessage = progressMsgShow;
        // The dialog fields are set only when showDialog is true. requestUrl holds the progress
        // message and falls back to the synchronization label when progressMsg is null.
        if (showDialog) {
            this.showProgress = true;
            this.requestName = label;
            this.requestUrl = (progressMsg == null) ? Localizer
                    .getResourceText(context, R.string.mobile_label_synchronization) : progressMsg;
        }
    }

    @Override
    public void onCancelled() {
        ActiveFlag.clear(); /* clear this as we have cancelled itself */
        super.onCancelled();
    }

    @Override
    public Boolean doInBackground(Object... params) {
        // Cleared first so that only a failure from this run is left in exception.
        this.exception = null;
        boolean hasUpdatedDatabase = false;
        // params must hold the URL list, the channel title and the channel description, in that
        // order. A shorter array or wrong types fail here, before the try block, so they are not
        // turned into a ServiceError.
        @SuppressWarnings("unchecked")
        ArrayList<String> urlList = (ArrayList<String>) params[0];
        String channelTitle = (String) params[1];
        String channelDescription = (String) params[2];

        setErrorTitle(Localizer.getResourceText(context,
                R.string.mobile_error_title_data_loading_problem));

        try {
            // Only this first check reaches the outer catch. A lost connection inside the loop is
            // caught per URL and becomes a fault on that feed.
            if (!HLAsyncTask.isNetworkConnected(context)) {
                throw new NoNetworkConnectionException();
            }

            // Publication dates are handled by the library's default parser and by DateParser,
            // passed to RSSParser in this order.
            ArrayList<PubDateParser> sHandlers = new ArrayList<PubDateParser>();
            sHandlers.add(new DefaultDateParser());
            sHandlers.add(new DateParser());
            RSSParser parserEngine = new RSSParser(sHandlers);
            RSSReader rssReader = new RSSReader(parserEngine);
            // A fresh list is made for each run, and results stays null until this line runs.
            results = new ArrayList<RSSFeed>();
            for (String url : urlList) {
                // Cancellation is checked only between URLs, so a load that has already started
                // finishes first, and the result is false.
                if (this.isCancelled()) {
                    // a cancelled run publishes nothing
                    return hasUpdatedDatabase;
                }
                try {
                    if (!HLAsyncTask.isNetworkConnected(context)) {
                        throw new NoNetworkConnectionException();
                    }
                    RSSFeed rssFeed = rssReader.load(url);
                    // An unsupported feed is thrown as an RSSFault so the catch below records it,
                    // with its localized message, like any other load error.
                    if(rssFeed.isUnsupported()){
                        throw new RSSFault(Localizer.getResourceText(context, R.string.mobile_error_message_rss_unsupported));
                    }
                    rssFeed.url = url;
                    results.add(rssFeed);
                } catch (Exception e) {
                    // The placeholder keeps the URL so the failure stays tied to its source. The
                    // fault code is the ServiceError return code written as text.
                    RSSFeed rssFeed = new RSSFeed();
                    rssFeed.url = url;
                    ServiceError error = new ServiceError(e);
                    RSSError fault = new RSSError(String
                            .valueOf(error.getReturnCode()),
                            error.getMessage());
                    rssFeed.fault = fault;
                    this.results.add(rssFeed);
                }
            }
            // Loaded feeds and fault placeholders are published together, in the order of the URL
            // list.
            RssPublisher publisher = new RssPublisher();
            publisher.publishFeed(this, results, channelTitle, channelDescription);
            // A cancel that arrives during publishing still leaves the result false.
            if (!this.isCancelled()) {
                hasUpdatedDatabase = true;
            }
        } catch (Exception e) {
            // A lost connection is not recorded, but every other failure is. In both cases the
            // error is kept in exception with the showErrorMessage flag, and the method returns
            // false.
            if (!(e instanceof HLAsyncTask.NoNetworkConnectionException)) {
                LaunchUtils.recordException(e);
            }
            this.exception = new ServiceError(e, this.showErrorMessage);
        }
        return hasUpdatedDatabase;
    }


    @Override
    public void onPostExecute(Boolean result) {
        // Together with onCancelled, this clears the flag for both ways a run can end.
        ActiveFlag.clear();
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only on a ScreenActivity; on any other context there is no dialog,
        // even when showProgress is set.
        if (this.showProgress && this.context instanceof ScreenActivity) {
            ((ScreenActivity)context).showFragment(ProgressDialogFragment.newInstance(requestName, requestUrl, retryable ? this : null));
        }
    }


    @Override
    public void onProgressUpdate(String... text) {
        DialogType dialogName = DialogType.PROGRESS;
        super.onProgressUpdate(text);
        // Nothing is shown when there is no context, when the task runs in a service, or when the
        // activity is finishing.
        if (context == null || this.isRunningInService() || ((Activity) context).isFinishing()) {
            return;
        } else if (context instanceof Startup) {
            ((TextView) ((Activity) context).findViewById(R.id.status)).setText(text[0]);
        } else if (this.showProgress && context instanceof ScreenActivity) {
            // text[0] is the dialog message and text[1] is the optional title. A missing or null
            // entry leaves that part unchanged.
            if (text.length > 0 && text[0] != null) {
                ((ScreenActivity)context).setDialogMessage(dialogName, text[0]);
            }
            if (text.length > 1 && text[1] != null) {
                ((ScreenActivity)context).setDialogTitle(dialogName, text[1]);
            }
        }
    }

    /**
     * The Class ActiveFlag.
     */
    public static class ActiveFlag {

        public static ActiveFlag current;

        public boolean active;

        {
            this.active = false;
        }

        /**
         * Clear the flag
         */
        public static synchronized void clear() {
            // Does nothing while no flag is held in current.
            if (current != null) {
                current.active = false;
            }
        }
    }
}
