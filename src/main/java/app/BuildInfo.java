package app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvalix.fit.FitApplication;

/**
 * Build facts of the running app. {@link #code} is the version code, read from the package manager
 * the first time this class is used (falls back to the manifest's versionCode when no context is set yet).
 */
public final class BuildInfo {
    /** versionCode of src/main/AndroidManifest.xml */
    private static final int MANIFEST_VERSION_CODE = 73;

    public static final int code = readVersionCode();

    private BuildInfo() {
    }

    @SuppressWarnings("deprecation")
    private static int readVersionCode() {
        Context context = FitApplication.appContext;
        if (context == null) {
            return MANIFEST_VERSION_CODE;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return MANIFEST_VERSION_CODE;
        }
    }
}
