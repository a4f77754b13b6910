/*
 * Holds a name and a version, both required to be non-null. It compares equal to any VersionedName
 * with the same pair.
 */
package app.info;

/**
 * A package name paired with the version text looked up for it.
 */
public final class AppInfo extends VersionedName {

    public final String name;
    public final String version;

    public AppInfo(String name, String version) {
        // Rejecting nulls here lets equals and hashCode dereference both fields without checks.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.name = name;
        this.version = version;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any VersionedName, not just AppInfo, so any subclass holding the same pair
        // compares equal.
        if (!(o instanceof VersionedName)) {
            return false;
        }
        VersionedName that = (VersionedName) o;
        return name.equals(that.getName()) && version.equals(that.getVersion());
    }

    @Override
    public int hashCode() {
        // Multiplication wraps on int overflow; for example, hashes 1 and 2 give 1000003 ^ 2 =
        // 1000001.
        return (name.hashCode() * 1000003) ^ version.hashCode();
    }

    @Override
    public String toString() {
        return "VersionedName{name=" + name + ", version=" + version + "}";
    }
}
