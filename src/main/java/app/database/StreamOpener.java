/*
 * Opens an input stream for a path, or throws FileNotFoundException.
 */
package app.database;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamOpener
{
    InputStream openStream(String path) throws FileNotFoundException;
}
