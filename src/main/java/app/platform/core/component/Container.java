package app.platform.core.component;

/**
 * A registry of components handed to each Factory when it builds its component.
 */
public interface Container {
}
