package app.platform.core.component;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Container over a map from component type to the components registered under that type.
 */
public class DefaultContainer implements Container {

    public final Map<Class<?>, Set<Object>> components;

    public DefaultContainer(Map<Class<?>, Set<Object>> components) {
        this.components = components;
    }

    /** The first component registered under the type, or null. */
    public <T> T get(Class<T> type) {
        Set<T> all = getAll(type);
        return all.isEmpty() ? null : all.iterator().next();
    }

    /** Every component registered under the type; empty when there is none. */
    @SuppressWarnings("unchecked")
    public <T> Set<T> getAll(Class<T> type) {
        Set<Object> registered = components.get(type);
        if (registered == null) {
            return Collections.emptySet();
        }
        return (Set<T>) Collections.unmodifiableSet(new LinkedHashSet<Object>(registered));
    }
}
