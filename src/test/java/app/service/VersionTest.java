/*
 * Checks how Version.parse values order: dotted parts compare as numbers, missing parts count as
 * zero, and text that is not dotted digits is rejected.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.UncheckedExecutionException;

import org.junit.Test;

/** The rule UpdateCheckWorker applies: an update is offered when the served version is newer. */
public class VersionTest {

    @Test
    public void comparesPartsAsNumbersWithMissingPartsAsZero() {
        // Numeric comparison puts 1.10 after 1.9, where plain string order would put it before.
        assertTrue(Version.parse("1.10").compareTo(Version.parse("1.9")) > 0);
        assertTrue(Version.parse("1.2.1").compareTo(Version.parse("1.2")) > 0);
        assertEquals(0, Version.parse("1.2").compareTo(Version.parse("1.2.0")));
        assertTrue(Version.parse("1.0").compareTo(Version.parse("2")) < 0);
    }

    /**
     * A suffix such as -beta makes parsing fail with an UncheckedExecutionException.
     */
    @Test(expected = UncheckedExecutionException.class)
    public void rejectsWhatIsNotDottedDigits() {
        Version.parse("1.2-beta");
    }
}
