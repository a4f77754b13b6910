/*
 * Exercises the Lua globals through the Lua API screen under Robolectric. Each test first opens
 * the screen afresh. It then either clicks a button whose Lua handler reports name=value pairs, or
 * runs a Lua chunk with screen.run and compares the text that comes back. Values reach Java only
 * as strings, so Lua results pass through tostring before comparing, and a Lua error comes back as
 * a Java exception. The tests check the app's stored state as well as returned values: the hash
 * kept in preferences, the Ports table and the last-used-page preferences.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.zalvalix.fit.FitApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LuaApiScreen;

/** The globals LuaEnvironment registers, called from the Lua API screen (luaapi.xml/luaapi.lua). */
@RunWith(RobolectricTestRunner.class)
public class LuaGlobalsTest {

    /**
     * Reassigned before every test by open().
     */
    private LuaApiScreen screen;

    @Before
    public void open() throws Exception {
        screen = LuaApiScreen.open();
    }

    @Test
    public void globalsButtonCallsEveryGlobal() throws Exception {
        String result = screen.click("Globals");
        for (String expected : new String[] {"S=Home", "longitude=nil", "now=true", "dateTime=true", "date=true",
                "time=true", "template=2024-02-29 12:30", "parsed=1709209800000", "html=Port & dock", "locale=en",
                "encrypted=344", "hashOk=true", "hashWrong=false", "hashEmpty=true", "appVersion=1.0.0",
                "frameworkVersion=", "launchUrl=nil", "begin=true", "inTransaction=true", "rollback=true",
                "afterRollback=false", "mapped=1", "device=true", "removed=false", "penultimate=home.xml",
                "closed=", "analytics=true", "crash=true"}) {
            // Wrapping the result in semicolons anchors each expected pair at the start of an
            // entry but not at its end. So "frameworkVersion=" and "closed=" only require the name
            // to be present, and "mapped=1" would also match "mapped=10".
            assertTrue(expected + " in " + result, (";" + result + ";").contains(";" + expected));
        }
    }

    @Test
    public void dateRules() {
        // epoch ms as a number or a numeric string; the template's pattern in UTC or the device zone
        assertEquals("29 Feb 2024 12:30", screen.run("return _formatAsDateForTemplate(1709209800000, 'dd MMM yyyy HH:mm', true)"));
        assertEquals("29 Feb 2024 12:30", screen.run("return _formatAsDateForTemplate('1709209800000', 'dd MMM yyyy HH:mm', true)"));
        // An empty timestamp gives nil instead of an error, and tostring turns that nil into the
        // text "nil" compared here.
        assertEquals("nil", screen.run("return tostring(_formatAsDateForTemplate('', 'yyyy', true))"));
        assertEquals("nil", screen.run("return tostring(_formatAsDate('', true))"));
        // select('#', ...) counts returned values, so "0" means _formatAsTime returns nothing at
        // all for these arguments, not even nil.
        assertEquals("0", screen.run("return tostring(select('#', _formatAsTime(true, true)))"));
        // _fromDateTemplate reads the text as UTC, so both directions meet
        assertEquals("2024-02-29 12:30", screen.run(
                "return _formatAsDateForTemplate(_fromDateTemplate('2024-02-29 12:30', 'yyyy-MM-dd HH:mm'), 'yyyy-MM-dd HH:mm', true)"));
        // Midnight on 1 January 1970 read as UTC is epoch 0, which shows the parse ignores the
        // device zone.
        assertEquals("0", screen.run("return _fromDateTemplate('01.01.1970 00:00', 'dd.MM.yyyy HH:mm')"));
        // Passes only if run throws, so an unparsable date must raise a Lua error rather than
        // return nil or zero.
        try {
            screen.run("return _fromDateTemplate('not a date', 'yyyy-MM-dd')");
            fail("unparsable date gave a value");
        } catch (Exception expected) {
            // a Lua error
        }
    }

    @Test
    public void hashValidation() {
        // _clearCash empties the stored hash, so the test starts with no hash at all.
        assertEquals("true", screen.run("_clearCash() return tostring(_isEmptyHash())"));
        // With no hash stored, validation fails even for the text that is hashed next.
        assertEquals("false", screen.run("return tostring(_validateHash('1234'))"));
        assertEquals("false", screen.run("_createHash('1234') return tostring(_isEmptyHash())"));
        // Only the exact hashed text validates; a longer text and the empty string are both
        // rejected.
        assertEquals("true false false", screen.run(
                "return tostring(_validateHash('1234')) .. ' ' .. tostring(_validateHash('12345')) .. ' ' .. tostring(_validateHash(''))"));
        // a new hash of the same text has a new salt: the stored hash changes, the text still validates
        String first = screen.run("return luajava.bindClass('app.config.PrefsStore'):getTxtFileName(luajava.bindClass('com.zalvalix.fit.FitApplication').appContext, 0)");
        assertEquals("true", screen.run("_createHash('1234') return tostring(_validateHash('1234'))"));
        String second = screen.run("return luajava.bindClass('app.config.PrefsStore'):getTxtFileName(luajava.bindClass('com.zalvalix.fit.FitApplication').appContext, 0)");
        assertEquals(128, second.length());
        assertNotEquals(first, second);
        // Hashing other text replaces the stored hash, so the old text stops validating.
        assertEquals("false", screen.run("_createHash('other') return tostring(_validateHash('1234'))"));
    }

    @Test
    public void transactions() {
        // Lua chunk reused after each step to count this test's Ports rows by their code.
        String count = "return tostring(Ports:find({ code = 'TXTST' }):count())";
        // With no transaction open, both commit and rollback return false.
        assertEquals("false false", screen.run("return tostring(_commitTransaction()) .. ' ' .. tostring(_rollbackTransaction())"));
        // A second begin while one is open returns false instead of nesting, and the first
        // transaction stays open.
        assertEquals("true false true", screen.run("local a = _beginTransaction() local b = _beginTransaction() "
                + "return tostring(a) .. ' ' .. tostring(b) .. ' ' .. tostring(_inTransaction())"));
        // The insert runs inside the open transaction, so the count sees the row before any
        // commit.
        screen.run("Ports:insert({ name = 'Tx', code = 'TXTST' })");
        assertEquals("1", screen.run(count));
        // Rollback returns true, drops the uncommitted row and ends the transaction.
        assertEquals("true", screen.run("return tostring(_rollbackTransaction())"));
        assertEquals("0", screen.run(count));
        assertEquals("false", screen.run("return tostring(_inTransaction())"));
        // Begin and insert share one chunk; the commit in the next chunk returns true, keeps the
        // row and clears the transaction flag.
        screen.run("_beginTransaction() Ports:insert({ name = 'Tx', code = 'TXTST' })");
        assertEquals("true false", screen.run("return tostring(_commitTransaction()) .. ' ' .. tostring(_inTransaction())"));
        assertEquals("1", screen.run(count));
    }

    @Test
    public void lastUsedPageWithoutUrisKeepsNoneOfThePreviousPage() {
        // Saving the next page with nil uris must not leave the previous page's tab=1 behind.
        screen.run("_setLastUsedPage('luaapi.xml', { tab = '1' }) _setLastUsedPage('home.xml', nil)");
        // The whole preferences file must be empty, not merely free of the new page's entry.
        assertTrue(FitApplication.appContext.getSharedPreferences("Last used page uris", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void mapDataWritesRowsIntoTheStructureTables() {
        // Each JSON key names a structure table and each array element becomes one row; the second
        // element carries no country.
        screen.run("_mapData('{\"Ports\":[{\"name\":\"Gdansk\",\"code\":\"PLGDN\",\"country\":\"PL\"},{\"name\":\"Gdynia\",\"code\":\"PLGDY\"}]}')");
        // A field absent from the JSON reads back as nil and does not pick up another row's value.
        assertEquals("Gdansk Gdynia nil", screen.run("local a = Ports:find({ code = 'PLGDN' }):next() local b = Ports:find({ code = 'PLGDY' }):next() "
                + "return a.name .. ' ' .. b.name .. ' ' .. tostring(b.country)"));
    }
}
