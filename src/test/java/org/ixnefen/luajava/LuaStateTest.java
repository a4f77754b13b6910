package org.ixnefen.luajava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.database.SettingsProxy;
import com.zalvalix.fit.db.HLSettings;

import org.junit.Before;
import org.junit.Test;

/**
 * The LuaJava stand-in over LuaJ: Java objects seen from Lua (through their invocation proxy or
 * by reflection), Java functions, errors with traceback, number conversion.
 */
public class LuaStateTest {

    private LuaState L;

    @Before
    public void setUp() {
        L = LuaStateFactory.newLocalLuaState();
        L.openLibs();
    }

    @Test
    public void callsFirstCommitObjectThroughItsRegisteredProxy() {
        L.pushJavaObject(new HLSettings(null));
        L.setGlobal("settings");

        assertEquals(0, L.LdoString("settings:setValue('key', 'value') result = settings:getValue('key')"));
        assertEquals("value", L.getLuaObject("result").getString());
        assertTrue(InvocationProxyFactory.getInvocationProxy(HLSettings.class, "setValue") instanceof SettingsProxy);
        // only the proxy (LuaArgs.getStringPair) checks the argument count this way
        assertNotEquals(0, L.LdoString("settings:setValue('key')"));
        assertTrue(L.toString(-1), L.toString(-1).contains("Expected 2 argument(s), got 1"));
    }

    @Test
    public void callsJavaObjectByReflection() {
        assertEquals(0, L.LdoString("list = luajava.newInstance('java.util.ArrayList') list:add('a') list:add(0, 'b') n = list:size() first = list:get(0)"));
        L.getGlobal("n");
        assertEquals(2L, L.toJavaObject(-1));
        assertEquals("b", L.getLuaObject("first").getString());
    }

    @Test
    public void javaFunctionGlobalGetsArgumentsFromIndexTwo() throws LuaException {
        new JavaFunction(L) {
            @Override
            public int execute() {
                L.pushString(L.toString(2) + ":" + L.toJavaObject(3));
                return 1;
            }
        }.register("_join");

        assertEquals(0, L.LdoString("joined = _join('a', 7)"));
        assertEquals("a:7", L.getLuaObject("joined").getString());
    }

    @Test
    public void luaErrorComesBackWithTracebackThroughPcall() {
        assertEquals(0, L.LdoString("function _processHandler() local function fail() error('broken script') end fail() end"));
        L.getGlobal("_processHandler");
        L.getGlobal("debug");
        L.getField(-1, "traceback");
        L.remove(-2);
        L.insert(-2);

        assertNotEquals(0, L.pcall(0, 1, -2));
        String message = L.toString(-1);
        assertTrue(message, message.contains("broken script"));
        assertTrue(message, message.contains("stack traceback"));
    }

    @Test
    public void wholeNumbersComeBackAsLong() {
        assertEquals(0, L.LdoString("whole = 1600000000000 half = 2.5"));
        L.getGlobal("whole");
        assertEquals(1600000000000L, L.toJavaObject(-1));
        L.getGlobal("half");
        assertEquals(2.5, L.toJavaObject(-1));
    }
}
