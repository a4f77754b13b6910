package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LuaApiScreen;

/** J4: the globals LuaEnvironment registers, called by the Lua API screen's script. */
@RunWith(RobolectricTestRunner.class)
public class LuaGlobalsTest {

    @Test
    public void globalsButtonCallsEveryGlobal() throws Exception {
        LuaApiScreen screen = LuaApiScreen.open();
        screen.run("require 'luaapi.lua'\nonGlobalsClick(nil)"); String result = screen.result();
        System.out.println("RESULT " + result);
        assertEquals("", result);
    }
}
