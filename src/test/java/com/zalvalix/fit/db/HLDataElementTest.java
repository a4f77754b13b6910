package com.zalvalix.fit.db;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LuaApiScreen;

/** Rows of the tables built from structure.dbs, read and written by scripts through HLDataElement. */
@RunWith(RobolectricTestRunner.class)
public class HLDataElementTest {

    private LuaApiScreen screen;

    @Before
    public void open() throws Exception {
        screen = LuaApiScreen.open();
    }

    @Test
    public void dataButtonQueriesWritesAndUsesTheHelpers() throws Exception {
        assertEquals("insert=1;german=2;first=Bremen;container=MSCU1234565;containerPort=Hamburg;update=1;updated=1;"
                + "updateWhere=1;delete=1;left=2;setting=blue;settingRemoved=nil;lock=true;lockAgain=false;locked=false;"
                + "uri=Ports?code=DEHAM;params=true;fileText=nil", screen.click("Data"));
    }

    @Test
    public void queryRules() {
        screen.run("Ports:insert({ name = 'Quote \"A\"', code = 'QA', country = 'XX' })"
                + " Ports:insert({ name = 'Plain', code = 'QB', country = 'XX' })"
                + " Ports:insert({ name = 'Other', code = 'QC' })");
        // values with double quotes match; nil fields are left out of the WHERE clause
        assertEquals("QA", screen.run("return Ports:find({ name = 'Quote \"A\"', country = nil }):next().code"));
        // an empty query table gives all rows; the column list keeps _id; unknown keys are ignored
        assertEquals("3", screen.run("return tostring(Ports:find({ nosuch = 'x' }):count())"));
        assertEquals("Plain nil", screen.run("local r = Ports:find({ code = 'QB' }, 'name'):next() return r.name .. ' ' .. tostring(r.code)"));
        // '&' in an SQL condition stands for AND
        assertEquals("1", screen.run("return tostring(Ports:delete(\"country = 'XX' & code = 'QB'\"))"));
        assertEquals("Other,Quote \"A\"", screen.run("local rows = Ports:findWhere('code IS NOT NULL', 'name') local out = {} "
                + "local r = rows:next() while r ~= nil do out[#out + 1] = r.name r = rows:next() end return table.concat(out, ',')"));
        // an insert without known columns writes nothing; a duplicate of the unique code fails
        assertEquals("0 0", screen.run("return tostring(Ports:insert({ nosuch = 1 })) .. ' ' .. tostring(Ports:insert({ name = 'Again', code = 'QA' }))"));
        // a pooled element updates only its current row, and only changed values
        assertEquals("0 1", screen.run("local rows = Ports:find({ code = 'QC' }) rows:next() "
                + "return tostring(rows:update({ name = 'Other' })) .. ' ' .. tostring(rows:update({ name = 'Renamed' }))"));
        assertEquals("Renamed", screen.run("return Ports:find({ code = 'QC' }):next().name"));
    }

    @Test
    public void settingsKeepTheirValuesOverASecondSave() {
        screen.run("local s = Settings:new('twice') s:setValue('twiceColour', 'blue') s:save() s:setValue('twiceSize', 'big') s:save()");
        assertEquals("blue big", screen.run("local s = Settings:new('twice') "
                + "return tostring(s:getValue('twiceColour')) .. ' ' .. tostring(s:getValue('twiceSize'))"));
    }

    @Test
    public void relationJoinsThroughFitRelations() {
        screen.run("Ports:insert({ name = 'Hamburg', code = 'DEHAM' }) Ports:insert({ name = 'Bremen', code = 'DEBRV' })"
                + " local ham = Ports:find({ code = 'DEHAM' }):next()"
                + " ContainersHistory:insert({ containerNumber = 'C1', relPorts = ham })"
                + " ContainersHistory:insert({ containerNumber = 'C2', relPorts = Ports:find({ code = 'DEBRV' }):next() })");
        assertEquals("C1 Hamburg 1", screen.run("local rows = ContainersHistory:find({ relPorts = Ports:find({ code = 'DEHAM' }):next() }) "
                + "local c = rows:next() return c.containerNumber .. ' ' .. c.relPorts:get().name .. ' ' .. tostring(rows:count())"));
        // the relation rows the structure import wrote: forward reference and reverse to-many
        assertEquals("ContainersHistory>Ports:1:0 Ports>ContainersHistory:0:1", screen.run(
                "local rows = luajava.bindClass('com.zalvalix.fit.db.HLDataElement') "
                + "local e = luajava.newInstance('com.zalvalix.fit.db.HLDataElement', 'fit_relations', \"NAME = 'relPorts'\", 'SOURCE', 'SOURCE, DESTINATION, IS_REFERENCE, TOMANY', nil) "
                + "local out = {} local ok = e:goToFirst() while ok do out[#out + 1] = e:getDbValue('SOURCE') .. '>' .. e:getDbValue('DESTINATION') .. ':' "
                + ".. e:getDbValue('IS_REFERENCE') .. ':' .. e:getDbValue('TOMANY') ok = e:goToNext() end return table.concat(out, ' ')"));
    }
}
