/*
 * Holds a shared constant default flags value of zero.
 */
package app.crash;

public final class Defaults {

    public static final int DEFAULT_FLAGS = 0;

}
