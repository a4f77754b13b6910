/*
 * Shared factory that builds an InfoSupplier. It joins every VersionedName registered in the
 * container with the process-wide InfoRegistry. If no registry exists yet, it creates one on the
 * first call and reuses it afterwards.
 */
package app.info;

import app.platform.core.component.Container;
import app.platform.core.component.DefaultContainer;
import app.platform.core.component.Factory;

import java.util.Set;

public final class InfoComponentFactory implements Factory {
    public static final InfoComponentFactory INSTANCE = new InfoComponentFactory();

    @Override
    public Object create(Container container) {
        Set<VersionedName> entries = ((DefaultContainer) container).getAll(VersionedName.class);

        // Lazily create the shared registry (double-checked locking).
        InfoRegistry registry = InfoRegistry.instance;
        if (registry == null) {
            synchronized (InfoRegistry.class) {
                // The value is read again under the lock so that threads racing past the first
                // check create only one registry.
                registry = InfoRegistry.instance;
                if (registry == null) {
                    registry = new InfoRegistry();
                    InfoRegistry.instance = registry;
                }
            }
        }
        return new InfoSupplier(entries, registry);
    }
}
