/*
 * Opens a location search fragment when the type-ahead field is clicked. The bundle carries the
 * field name, the search hint, a ports-only flag, a pick action and the current screen's XML name.
 * The screen's current fragment becomes the target with request code 2.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.HLLocTypeAheadField;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import app.config.Localizer;
import app.database.LuaForm;
import app.ui.LocationSearchFragment;

public final class LocTypeAheadClickListener implements View.OnClickListener
{

    public final HLLocTypeAheadField locTypeAhead;
    public final LuaForm screen;

    public LocTypeAheadClickListener(HLLocTypeAheadField locTypeAhead, LuaForm screen)
    {
        this.locTypeAhead = locTypeAhead;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v)
    {
        screen.setAnchorView(null);
        screen.requestedIndex = -1;

        Bundle bundle = new Bundle();

        Fragment fragment = new LocationSearchFragment();
        fragment.setTargetFragment(screen.getCurrentFragment(), 2);
        // The bundle keys are the literal strings written here, so any change to a key must be
        // matched wherever the values are read.
        bundle.putString("Xml name of element", locTypeAhead.name);

        // hint from the searchStripeHint attribute, else the default hint text
        IHLAttributes.IHLAttribute searchAttr = locTypeAhead.getAttribute("searchStripeHint");

        String searchHint = (searchAttr != null) ?
                Localizer.resolveKey(searchAttr.getValue("#text")) :
                Localizer.getResourceText(locTypeAhead.getContextFor(screen), R.string.mobile_default_hint_loc_type_ahead);
        bundle.putString("Text value for the hint of LocTypeAhead screen search stripe", searchHint);

        IHLAttributes.IHLAttribute showPortsOnlyAttr = locTypeAhead.getAttribute("showPortsOnly");

        // The flag is false when the attribute is missing. Boolean.valueOf is true only for the
        // text "true" in any letter case, so any other resolved value also gives false.
        boolean showPortsOnly = showPortsOnlyAttr != null && Boolean.valueOf(
                Localizer.resolveKey(showPortsOnlyAttr.getValue("#text")));

        bundle.putBoolean("Boolean flag indicates should we show ports only as result of LocTypeAhead search", showPortsOnly);
        bundle.putString("Action", "ACTION_PICK");
        bundle.putString("prevXmlName", screen.lua_getXmlName());
        screen.activity.showFragment(fragment, bundle);
    }
}
