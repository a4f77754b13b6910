package app.info;

import java.util.HashSet;
import java.util.Set;

/**
 * The shared set of name/version entries registered at run time; InfoSupplier synchronizes on
 * entries when it reads them.
 */
public class InfoRegistry {

    public static volatile InfoRegistry instance;

    public final Set<VersionedName> entries = new HashSet<VersionedName>();
}
