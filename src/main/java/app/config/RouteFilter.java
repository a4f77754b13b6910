package app.config;

/**
 * Marker interface with no methods; implementing it adds no behaviour.
 */
public interface RouteFilter
{
}
