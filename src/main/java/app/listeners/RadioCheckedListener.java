/*
 * Runs the radio buttons element's onChange script whenever the checked button changes, but only
 * if the element's data source has that binding. The script receives the element, the stored radio
 * group rather than the callback's group argument, null, and the screen. Any exception it throws
 * is caught and shown by casting the element's context to ScreenActivity.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.HLRadioButtons;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener
{

    public final HLRadioButtons radioButtons;
    public final RadioGroup radioGroup;
    public final LuaForm screen;

    public RadioCheckedListener(HLRadioButtons radioButtons, RadioGroup radioGroup, LuaForm screen)
    {
        this.radioButtons = radioButtons;
        this.radioGroup = radioGroup;
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        AbstractElement element = radioButtons;
        RadioGroup radioGroup = this.radioGroup;
        LuaForm screen = this.screen;

        if (element.getDataSource().hasBinding("onChange")) {
            try {
                element.getDataSource().invokeScript(element, "onChange", radioGroup, null, screen);
            } catch (Exception e) {
                ((ScreenActivity) element.getContextFor(screen)).showError(e);
            }
        }
    }
}
