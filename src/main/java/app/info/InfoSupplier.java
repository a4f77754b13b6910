/*
 * Produces a space-separated "name/version" string. Entries fixed at construction come first,
 * followed by the entries currently held in the shared InfoRegistry. The constructor joins the
 * fixed set once. Each describe call reads the registry's entries under a lock on that set.
 */
package app.info;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class InfoSupplier implements InfoSource {
    public final String infoString;
    public final InfoRegistry store;

    /**
     * For example, the entries (app, 2) and (lib, 1) give "app/2 lib/1". An empty set gives "".
     */
    public static String joinEntries(final Set<VersionedName> entries) {

        StringBuilder builder = new StringBuilder();
        Iterator<VersionedName> iterator = entries.iterator();

        while(iterator.hasNext()) {
            final VersionedName nextVal = iterator.next();

            builder.append(nextVal.getName())
                   .append('/')
                   .append(nextVal.getVersion());

            // Writing the separator only between entries avoids a trailing space.
            if(iterator.hasNext()) {

                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public InfoSupplier(final Set<VersionedName> source, final InfoRegistry store) {

        infoString = joinEntries(source);
        this.store = store;
    }

    @Override
    public String describe() {

        final InfoRegistry store = this.store;
        Set<VersionedName> entries;
        synchronized (store.entries) {
            entries = Collections.unmodifiableSet(store.entries);
        }

        // With an empty registry, the result is just the fixed string.
        if(entries.isEmpty()) {
            return infoString;
        }
        else {

            // The space is added only when the fixed part is non-empty. So "" plus "x/1" gives
            // "x/1", and "a/2" plus "x/1" gives "a/2 x/1".
            StringBuilder builder = new StringBuilder(infoString).append(infoString.isEmpty() ? "" : " ");

            final InfoRegistry currentStore = this.store;
            Set<VersionedName> currentEntries;
            synchronized (currentStore.entries) {
                currentEntries = Collections.unmodifiableSet(currentStore.entries);
            }

            return builder.append(joinEntries(currentEntries))
                          .toString();
        }
    }
}
