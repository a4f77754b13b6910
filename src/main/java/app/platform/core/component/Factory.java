package app.platform.core.component;

/**
 * Builds one component from the components already registered in the container.
 */
public interface Factory {

    Object create(Container container);
}
