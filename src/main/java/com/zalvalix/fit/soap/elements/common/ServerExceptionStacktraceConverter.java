package com.zalvalix.fit.soap.elements.common;

import androidx.annotation.NonNull;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.util.LaunchUtils;

import java.io.IOException;
import java.util.regex.Pattern;


import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Read-only converter that keeps server-side technical errors out of the message text shown to
 * users.
 */
public class ServerExceptionStacktraceConverter implements Converter<String> {

    /**
     * This regular expression is used to detect message containing multiple lines of java stacktrace:
     * <ul>
     * <li>{@code m} - make {@code ^} and {@code $} match each line</li>
     * <li>{@code ^.+Exception[^\n]*+} - match occurrence of a word ending on {@code Exception} preceded by at least one symbol <i>only on
     * same line</i>, i.e. exception name</li>
     * <li>{@code (\s+at .++)+} - match at least one line matching {@code \s+at .++} on following lines which is a common java stacktrace single
     * line</li>
     * </ul>
     */
    private static final Pattern EXCEPTION_STACKTRACE_PATTERN = Pattern.compile("(?m)^.+Exception[^\n]*+(\\s+at .++)+");

    /**
     * Any text containing this marker counts as technical, even without a stacktrace.
     */
    private static final String SERVICE_CALL_DATA_ENTRY = "FullCheckServiceCallData#DefaultServiceCallData";

    /** tag for this class messages and exception to log */
    private static final String TAG = "StacktraceConverter";

    /**
     * Either check on its own is enough to replace the message.
     */
    private boolean isTechnicalErrorMessage(@NonNull final String txt) {
        return txt.contains(SERVICE_CALL_DATA_ENTRY) || EXCEPTION_STACKTRACE_PATTERN.matcher(txt).find();
    }

    @Override
    public String read(InputNode node) throws Exception {
        final String txt = node.getValue();
        //If the message contains a stacktrace, show a message instead of the stacktrace, to hide it from the user.
        if (txt != null && isTechnicalErrorMessage(txt)) {
            //Log the original message.
            LaunchUtils.logCustomKey(TAG, txt);
            // Resolved through the application context, so that context must be set before any
            // response is parsed.
            return FitApplication.appContext.getString(R.string.mobile_error_message_server_not_available);
        } else {
            return txt;
        }
    }

    /**
     * Writes nothing, so a field using this converter is left empty on serialization.
     */
    @Override
    public void write(OutputNode node, String value) {
        //We don't need to write anything. This does not work bidirectional.
    }
}
