/*
 * Input filter that drops every double quote from inserted text; pasting two letters with a quote
 * between them inserts just the two letters. It keeps no state, so one shared INSTANCE can serve
 * any field.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class QuoteStripFilter
implements InputFilter {

    public static final QuoteStripFilter INSTANCE = new QuoteStripFilter();

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend)
    {
        return source.subSequence(start, end).toString().replace("\"", "");
    }
}
