/*
 * Exposes an optional DiContainer to any class that implements the interface.
 */
package app.di

interface DiComponent {
    val container: DiContainer?
}
