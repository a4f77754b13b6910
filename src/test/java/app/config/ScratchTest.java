package app.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LuaApiScreen;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        LuaApiScreen screen = LuaApiScreen.open();
        android.database.Cursor c = app.database.FitDatabaseHelper.getInstance().getReadableDatabase().rawQuery("select PATH, TYPE from files", null);
        while (c.moveToNext()) System.out.println("FILE " + c.getString(0) + " " + c.getString(1));
        c = app.database.FitDatabaseHelper.getInstance().getReadableDatabase().rawQuery("select name from sqlite_master", null);
        while (c.moveToNext()) System.out.println("TABLE " + c.getString(0));
        System.out.println("RES " + screen.run("return tostring(Ports) .. ' ' .. tostring(PortsValues) .. ' ' .. tostring(Database)"));
    }
}
