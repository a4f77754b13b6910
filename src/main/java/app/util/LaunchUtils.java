package app.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.exifinterface.media.ExifInterface;

import app.config.LuaEnvironment;
import app.config.PrefsStore;
import app.config.ScriptEventHandler;
import app.database.LuaForm;
import app.database.StreamOpener;
import app.media.cache.FileMediaCache;
import app.ui.FormBuilder;
import app.ui.dialogs.ModalDialogFragment;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.HLNavigationDrawer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import app.feedback.InfoCollector;
import app.feedback.request.HttpRequest;
import app.ui.theme.InternalTheme;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ixnefen.luajava.LuaState;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LaunchUtils {

    public static boolean hasEnoughStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition. For example, 4096-byte blocks times 3,000 free blocks
        // is 12,288,000, which passes.
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // The limit of 10,000,000 bytes is strict, so exactly that amount returns false.
        return bytesAvailable > 10000000L;
    }

    public static void recordException(Throwable throwable) {
        if (isCrashReportingEnabled()) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // The current time in milliseconds is passed under the key "time" even when throwable
            // is null.
            crashlytics.setCustomKey("time", Long.toString(timeInMillis));
            if (throwable != null) {
                crashlytics.recordException(throwable);
            }
        }
    }

    public static ParameterizedType parameterizedTypeOf(Type rawType, Type... typeArguments) {
        // An empty varargs array is rejected. The owner type is always null.
        if (typeArguments.length == 0) {
            throw new IllegalArgumentException("Missing type arguments for " + rawType);
        }
        return (ParameterizedType) TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    @NonNull
    public static final app.di.Module configure(@NonNull Function1<? super app.di.ProviderRegistry, Unit> block) {
        app.di.ProviderRegistry providerRegistry = new app.di.ProviderRegistry();
        // The block runs to completion on the fresh registry before its field a is read, so
        // registrations must happen synchronously inside it.
        block.invoke(providerRegistry);
        return new app.di.Module(providerRegistry.getProviders());
    }

    /**
     * Runs the stored launch function with the stored launch URL, if both are present.
     * The stored launch URL is cleared in any case.
     * @param process form whose activity and state are used to run the function.
     */
    public static void launchStoredUrl(@NonNull final LuaForm process) {
        final Context context = process.activity;

        // The URL is read before the stored copy is cleared below. Reading it afterwards would
        // always give null.
        final String launchUrl = getLaunchUrl(context);
        final Pair launchWith = PrefsStore.getLaunchWithUrl(context);

        // Clear the stored launch URL.
        final SharedPreferences.Editor editor = context.getSharedPreferences("Launch url preferences", Context.MODE_PRIVATE).edit();
        // Putting null removes the key, so the URL is used up even when the launch function is
        // missing or invalid and no script runs. SHARED_PREF_LAUNCH_URL_FOR_LUA, which
        // saveLaunchUrl writes alongside it, stays in place.
        editor.putString("SHARED_PREF_LAUNCH_URL", null);
        // commit writes synchronously, so the key is gone before the script runs.
        editor.commit();

        if (launchUrl != null && launchWith != null) {

            // Reset the drawer's loading state.
            final LuaForm drawer = process.activity.navigationDrawer;
            if (drawer != null) {
                drawer.formHelper.dismissHint(false);
            }

            // Now get what we came for.
            final String componentName = (String) launchWith.first;
            final String functionName = (String) launchWith.second;

            // All package/function names must be valid.
            if (componentName != null && functionName != null && !"".equals(componentName) && !"".equals(functionName)) {

                try {
                    // 1) Make a state...
                    final MainParsingActivity activity = process.activity;
                    final LuaEnvironment environment = new LuaEnvironment();
                    final LuaState state = environment.createState();
                    LuaEnvironment.bindGlobals(state, process, null, false);
                    ScriptEventHandler.defineStateConstants(state);


                    // 2) Pass the launch URL to the script as _result
                    final ArrayList<Pair<String, Object>> topLevelArgs = new ArrayList<>(1);
                    // The name must match the argument in the generated call below.
                    topLevelArgs.add(new Pair("_result", launchUrl));

                    // 3) Execute the chunk
                    final StringBuilder script = new StringBuilder();
                    // For componentName "shop" and functionName "open", the chunk is require
                    // 'shop', then on a new line open(_result).
                    script.append("require '").append(componentName).append("'\n");
                    script.append(functionName).append("(_result)");
                    try {
                        environment.executeChunk(state, script.toString(), activity, topLevelArgs, process);
                    } finally {
                        state.close();
                    }

                } catch (Exception e) {
                    // Any exception from building the state or running the chunk goes to the
                    // activity's error display instead of propagating.
                    process.activity.showError(e);
                }
            }

        }
    }

    public static void onNavigationFinished(@NonNull final LuaForm process,
                                            FormBuilder.LoadState loadState) {

        // Nothing to do if this is a navigation drawer.
        if (process instanceof HLNavigationDrawer) {
            return;
        }

        // Any state other than FINISHED returns without launching.
        if (loadState != FormBuilder.LoadState.FINISHED) {
            return;
        }

        final MainParsingActivity activity = process.activity;

        final String launchUrl = getLaunchUrl(activity);
        final Pair<String, String> launchWith = PrefsStore.getLaunchWithUrl(activity);

        if (launchUrl != null && launchWith != null) {

            // Check 1: No load operation must be running.
            boolean someProcessRunning = false;

            // A task that is already cancelled but still assigned still counts as running.
            // Cancelling only defers the launch, because the URL stays stored for a later call.
            if (process.asyncTask != null) {
                someProcessRunning = true;
                if (!process.asyncTask.isCancelled()) {
                    process.asyncTask.cancel(true);
                }
            }

            // Check 2: Must wait for all modals to finish their business.
            final ModalDialogFragment dialog = process.activity.getShowingModalDialog();

            // Only the modal from getShowingModalDialog is checked. Its form's task counts the
            // same way as the process's own.
            if (dialog != null) {
                final AsyncTask modalTask = dialog.luaRunner.asyncTask;
                if (modalTask != null) {
                    someProcessRunning = true;
                    if (!modalTask.isCancelled()) {
                        modalTask.cancel(true);
                    }
                }
            }

            // Launch only when nothing was running.
            if (!someProcessRunning) {
                launchStoredUrl(process);
            }
        }
    }

    public static void saveLaunchUrl(Context context, String launchUrl) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("Launch url preferences", Context.MODE_PRIVATE).edit();
        // Both keys get the same value, but launchStoredUrl clears only the first. A null
        // launchUrl removes both keys.
        editor.putString("SHARED_PREF_LAUNCH_URL", launchUrl);
        editor.putString("SHARED_PREF_LAUNCH_URL_FOR_LUA", launchUrl);
        editor.commit();
    }

    public static String getLaunchUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Launch url preferences", Context.MODE_PRIVATE);
        // Returns null when no URL is stored or after launchStoredUrl has cleared it.
        return preferences.getString("SHARED_PREF_LAUNCH_URL", null);
    }

    public static void setAnalyticsEnabled(boolean isAnalyticsEnabled) {
        final SharedPreferences.Editor editor = FitApplication.appContext.getSharedPreferences("Privacy attributes", Context.MODE_PRIVATE).edit();
        // The preference is committed before the setting is handed on, so it is stored even if the
        // later steps throw.
        editor.putBoolean("PREF_ANALYTICS_ENABLED", isAnalyticsEnabled);
        editor.commit();

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(FitApplication.appContext);
        analytics.setAnalyticsCollectionEnabled(isAnalyticsEnabled);
    }

    public static void setCrashReportingEnabled(boolean isCrashReportingEnabled) {
        final SharedPreferences.Editor editor = FitApplication.appContext.getSharedPreferences("Privacy attributes", Context.MODE_PRIVATE).edit();
        editor.putBoolean("PREF_CRASH_REPORTING_ENABLED", isCrashReportingEnabled);
        editor.commit();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isCrashReportingEnabled);
    }

    public static boolean isCrashReportingEnabled() {
        final SharedPreferences sp = FitApplication.appContext.getSharedPreferences("Privacy attributes", Context.MODE_PRIVATE);
        // Defaults to false, so recordException and logCustomKey do nothing until
        // setCrashReportingEnabled(true) has been called.
        return sp.getBoolean("PREF_CRASH_REPORTING_ENABLED", false);
    }

    public static void saveXmlAndLuaState(Context context, String xmlFile, String luaFile, Map<String, String> urlSet, ArrayList<String[]> orderSet, boolean isRootScreen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE);
        // Each group below is committed on its own, so a failure part way leaves the earlier
        // groups written. A null xmlFile removes the stored document.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the document
        editor.putString("PREF_XML_FILE", xmlFile);
        editor.commit();

        // A null luaFile keeps any previously stored Lua file.
        if (luaFile != null) {
            editor = sharedPreferences.edit();
            editor.putString("PREF_LUA_FILE", luaFile);
            editor.commit();
        }

        if (urlSet != null) {
            sharedPreferences = context.getSharedPreferences("URI set", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            // Entries are added to the existing URI set. Keys not in urlSet keep their old values.
            for (Map.Entry<String, String> entry : urlSet.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        }

        if (orderSet != null) {
            sharedPreferences = context.getSharedPreferences("Order set", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            for (int i = 0; i < orderSet.size(); i++) {
                // Each element needs at least two items, key then value. A later duplicate key
                // overwrites an earlier one.
                String[] order = orderSet.get(i);
                editor.putString(order[0], order[1]);
            }
            editor.commit();
        }

        // The root-screen flag is written on every call, unlike the optional groups above.
        sharedPreferences = context.getSharedPreferences("Root screen", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        editor.putBoolean("PREF_IS_ROOT_SCREEN", isRootScreen);
        editor.commit();
    }

    public static String getXmlFile(Context context) {
        return context.getSharedPreferences("Xml and Lua files", Context.MODE_PRIVATE).getString("PREF_XML_FILE", null);
    }

    public static void logCustomKey(String key, String value) {
        if (isCrashReportingEnabled()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * Stored list orders written by saveXmlAndLuaState: one {column, direction} pair per entry
     * of the "Order set" preferences (empty when none are stored).
     */
    public static ArrayList<String[]> getOrderSet(Context context) {
        final Map<String, ?> entries = context.getSharedPreferences("Order set", Context.MODE_PRIVATE).getAll();
        final ArrayList<String[]> orderSet = new ArrayList<>(entries.size());
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            orderSet.add(new String[]{entry.getKey(), String.valueOf(entry.getValue())});
        }
        return orderSet;
    }

    /**
     * Parses an XML resource (screen, config, structure or strings file) into a DOM document.
     */
    public static Document parseXml(byte[] xml) throws ParserConfigurationException, SAXException, IOException {
        final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(new ByteArrayInputStream(xml));
    }

    /**
     * Logs an exception that is handled (not rethrown) and passes it to crash reporting.
     */
    public static void logException(Exception e) {
        android.util.Log.e("LaunchUtils", String.valueOf(e.getMessage()), e);
        recordException(e);
    }

    /**
     * Shows the string resource messageId as a short toast, posted to the main thread so it can be
     * called from any thread.
     */
    public static void showMessage(final Context context, final int messageId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, messageId, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the notification posted with the given id (the callers use the string resource id
     * of its text as the notification id).
     */
    public static void cancelNotification(Context context, int notificationId) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Formats a time in milliseconds as an RFC 3339 timestamp in UTC, e.g. 0 gives
     * "1970-01-01T00:00:00.000Z".
     */
    public static String formatRfc3339(long timeInMillis) {
        final GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.setTimeInMillis(timeInMillis);
        return String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d.%03dZ",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
    }

    /**
     * Parses an RFC 3339 timestamp ("2020-05-01T10:15:30Z", "2020-05-01T10:15:30.25+02:00", or a
     * plain date "2020-05-01"). Returns null for null or text that is not such a timestamp.
     */
    @Nullable
    public static Date parseRfc3339(@Nullable String text) {
        if (text == null) {
            return null;
        }
        final Matcher m = java.util.regex.Pattern.compile(
                "(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt ](\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?)?\\s*([Zz]|[+-]\\d{2}:?\\d{2})?")
                .matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        final GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            calendar.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
            if (m.group(7) != null) {
                // fraction of a second: only the first three digits (milliseconds) are kept
                final String fraction = (m.group(7) + "00").substring(0, 3);
                calendar.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
            }
        }
        long millis = calendar.getTimeInMillis();
        final String zone = m.group(8);
        if (zone != null && !"Z".equalsIgnoreCase(zone)) {
            final String digits = zone.replace(":", "");
            final int offsetMinutes = Integer.parseInt(digits.substring(1, 3)) * 60 + Integer.parseInt(digits.substring(3, 5));
            // local time = UTC + offset, so UTC = local time - offset
            millis -= (digits.charAt(0) == '-' ? -offsetMinutes : offsetMinutes) * 60000L;
        }
        return new Date(millis);
    }

    /**
     * Tints the text selection handles of an EditText (left, right and middle) with color, through
     * TextView's and its Editor's private fields, the way the cursor drawable is tinted by the caller.
     * Throws if the platform's fields are not there; callers catch that.
     */
    public static void tintTextSelectHandles(Context context, TextView textView, int color) throws Exception {
        final String[] resFields = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};
        final String[] drawableFields = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};

        final Field editorField = TextView.class.getDeclaredField("mEditor");
        editorField.setAccessible(true);
        final Object editor = editorField.get(textView);

        for (int i = 0; i < resFields.length; i++) {
            final Field resField = TextView.class.getDeclaredField(resFields[i]);
            resField.setAccessible(true);
            final Drawable handle = ContextCompat.getDrawable(context, resField.getInt(textView));
            if (handle == null) {
                continue;
            }
            handle.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            final Field handleField = editor.getClass().getDeclaredField(drawableFields[i]);
            handleField.setAccessible(true);
            handleField.set(editor, handle);
        }
    }

    /**
     * Background of the feedback forms' text boxes: a rounded box in the theme's background
     * colour, outlined in its hint colour.
     */
    public static Drawable createThemeDrawable(InternalTheme theme, Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(4 * density);
        drawable.setColor(theme.getColors().getBackground());
        drawable.setStroke(Math.round(density), theme.getColors().getHint());
        return drawable;
    }

    /**
     * The request with the client information the info collector puts on its own requests
     * (app id, API level, ...) added to its headers; the request's own headers win.
     */
    public static HttpRequest addTelemetry(HttpRequest request, InfoCollector info) {
        final Map<String, String> headers = new HashMap<>(info.buildEmpty().getHeaders());
        headers.putAll(request.getHeaders());
        return new HttpRequest(request.getMethod(), request.getUrl(), headers, request.getBody());
    }

    /**
     * HTML page showing the (asset) image imageName in an SVG of the given size; svgTag is the
     * opening svg tag as a format taking the width and the height.
     */
    public static String buildSvgPage(LuaForm form, String imageName, int imageWidth, int imageHeight, String svgTag) {
        return buildPage(String.format(Locale.US, svgTag, imageWidth, imageHeight)
                + svgImage(imageName, 0, imageWidth, imageHeight)
                + "</svg>");
    }

    /**
     * Like buildSvgPage, with a second image imageName + imageSuffix placed imageOffset to the
     * right of the first one; the SVG is widened by imageOffset to hold it.
     */
    public static String buildHtmlPage(LuaForm form, String imageName, int imageWidth, int imageHeight, String imageSuffix, int imageOffset, String svgTag) {
        final String suffixImage = imageSuffix == null ? "" : svgImage(appendSuffix(imageName, imageSuffix), imageOffset, imageWidth, imageHeight);
        return buildPage(String.format(Locale.US, svgTag, imageWidth + imageOffset, imageHeight)
                + svgImage(imageName, 0, imageWidth, imageHeight)
                + suffixImage
                + "</svg>");
    }

    // "a/b.svg" with suffix "_2" gives "a/b_2.svg"
    private static String appendSuffix(String imageName, String suffix) {
        final int dot = imageName.lastIndexOf('.');
        return dot > imageName.lastIndexOf('/') ? imageName.substring(0, dot) + suffix + imageName.substring(dot) : imageName + suffix;
    }

    private static String svgImage(String imageName, int x, int width, int height) {
        return "<image x=\"" + x + "\" y=\"0\" width=\"" + width + "\" height=\"" + height
                + "\" xlink:href=\"" + imageName + "\" href=\"" + imageName + "\"/>";
    }

    private static String buildPage(String svg) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>html,body{margin:0;padding:0;}svg{display:block;}</style></head><body>"
                + svg.replaceFirst("<svg ", "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" ")
                + "</body></html>";
    }

    public static void saveUpdateCheckTime(Context context) {
        String time = String.valueOf(System.currentTimeMillis());
        long mili = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences("App update info", Context.MODE_PRIVATE);
        // Stored as a long in milliseconds. apply writes asynchronously, unlike the commits
        // elsewhere in this class.
        sharedPreferences.edit().putLong("PREF_LAST_UPDATE_CHECK_TIME", mili).apply();
    }

    public static final void showPlayStoreFlow(final Activity $this$showPlayStoreFlow, final feedback.dialog.FeedbackType formType, final app.feedback.ui.form.state.ParcelableState feedbackResult) {
        // Enable the Play Core dialog wrapper activity.
        $this$showPlayStoreFlow.getPackageManager().setComponentEnabledSetting(
                new ComponentName($this$showPlayStoreFlow.getPackageName(),
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1, 1);
        Context applicationContext = $this$showPlayStoreFlow.getApplicationContext();
        // Falls back to the activity only when getApplicationContext returns null.
        final Context context = applicationContext == null ? $this$showPlayStoreFlow : applicationContext;
        final ReviewManager manager = ReviewManagerFactory.create(context);
        new Handler(Looper.getMainLooper());
        final Task<ReviewInfo> task = manager.requestReviewFlow();

        final app.feedback.ui.flow.ReviewFlowListener<ReviewInfo> listener = new app.feedback.ui.flow.ReviewFlowListener<>($this$showPlayStoreFlow, formType, feedbackResult, task);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnCompleteListener(executor, listener);
    }

    public static void logEvent(@Nullable String category, @Nullable String action, @Nullable String label, @Nullable Integer value) {
        Bundle bundle = new Bundle();
        // Null arguments are left out of the bundle, so four nulls log the event with an empty
        // bundle.
        if (category != null) {
            bundle.putString("eventCategory", category);
        }

        if (action != null) {
            bundle.putString("eventAction", action);
        }

        if (label != null) {
            bundle.putString("eventLabel", label);
        }

        if (value != null) {
            bundle.putInt("eventValue", value);
        }

        // Every call uses the same event name, and the parameters tell events apart.
        logAnalyticsEvent("fit_application_event", bundle);
    }

    /**
     * Simple event logging, used for example, button pressed identification.
     * @param name Name of the event.
     * @param bundle Any custom attribute that can be passed.
     */
    public static void logAnalyticsEvent(@NonNull String name,
                                         @NonNull Bundle bundle) {
        FirebaseAnalytics.getInstance(FitApplication.appContext).logEvent(name, bundle);
    }

    /**
     * Creates a slide and fade animation.
     *
     * @param start      Starting value on the y axis for the slide animation.
     * @param end        Final value on the y axis for the slide animations.
     * @param startDelay Starting delay on the animation.
     * @return an animation.
     */
    @NonNull
    public static final Animation createSlideFadeAnimation(float start, float end, long startDelay) {
        // Create an animation composed of a translate and alpha animation.
        Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, start, TranslateAnimation.RELATIVE_TO_SELF, end);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(200);
        translateAnimation.setStartOffset(startDelay);

        // Alpha runs from end to start, the reverse of the slide. For start 1 and end 0, the view
        // slides up from one own height below into place while fading from 0 to 1.
        Animation alphaAnimation = new AlphaAnimation(end, start);
        alphaAnimation.setInterpolator(PathInterpolatorCompat.create(0.0F, 0.0F, 0.4F, 1.0F));
        alphaAnimation.setDuration(200);
        alphaAnimation.setStartOffset(startDelay);

        // false lets each child keep its own interpolator. Both run for 200 ms after the same
        // delay.
        AnimationSet animations = new AnimationSet(false);
        animations.addAnimation(translateAnimation);
        animations.addAnimation(alphaAnimation);

        return animations;
    }
}
