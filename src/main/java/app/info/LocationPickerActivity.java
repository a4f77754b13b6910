package app.info;

import android.content.Context;

/**
 * Reads a version text from the application context, as used by AppInfoFactory.
 */
public interface LocationPickerActivity {

    String lookup(Context context);
}
