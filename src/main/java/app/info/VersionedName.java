/*
 * Value type holding a name and version string.
 */
package app.info;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class VersionedName {

    public abstract String getName();

    public abstract String getVersion();
}
