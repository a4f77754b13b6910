/*
 * Builds file names and absolute paths under the app's storage directories. randomFileName makes
 * names that are unlikely to repeat, internalPath and externalPath prefix a name with the
 * directory that getStorageDir picks, and requireFile checks that a path exists.
 */
package io.images;

import android.os.Environment;

import com.zalvalix.fit.FitApplication;

import common.text.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class StoragePaths {
    /**
     * Puts a 130-bit random number written in base 32, at most 26 characters, between prefix and
     * extension; a null extension adds nothing.
     */
    public static String randomFileName(String prefix, String fileExtension) {
        fileExtension = fileExtension != null ? fileExtension : "";
        return StringUtils.startBuilder(prefix)
                .append(new BigInteger(130, new SecureRandom()).toString(32))
                .append(fileExtension)
                .toString();
    }

    public static String internalPath(String fileName) {
        return getStorageDir(false) + "/" + fileName;
    }

    public static String externalPath(String fileName) {
        return getStorageDir(true) + "/" + fileName;
    }

    public static String getStorageDir(boolean external) {
        try {
            File imgStorageDir;
            // Even with external false, the external files dir is chosen whenever media is
            // mounted; the internal files dir is used only when it is not.
            if (external || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                imgStorageDir = FitApplication.appContext.getExternalFilesDir(null);
            } else {
                imgStorageDir = FitApplication.appContext.getFilesDir();
            }
            if (imgStorageDir == null) {
                throw new Exception("Cannot access external storage.");
            }
            return imgStorageDir.getAbsolutePath();
        } catch (Throwable e) {
            // Rethrows the failure unchanged and unwrapped, whether it is checked or not,
            // including the Exception raised when no directory is available.
            throw sneakyThrow(e);
        }
    }

    public static File requireFile(String filePath) throws FileNotFoundException {
        File f1 = new File(filePath);
        if(!f1.exists()) {
            throw new FileNotFoundException();
        }

        return f1;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
