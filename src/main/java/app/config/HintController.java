/*
 * Holds one hint and shows it only if it is hidden. Dismissing a showing hint closes its popup
 * window and keeps the reference.
 */
package app.config;

import com.zalvalix.fit.ui.elements.HLHint;

public class HintController
{
    public HLHint hint;
    public void dismissHint(boolean setNull)
    {
        if(hint != null)
        {
            if(hint.showing)
            {
                if(hint.popup != null)
                {
                    // The flag is set on the hint before its popup window is dismissed.
                    hint.suppressDismiss = true;
                    hint.popup.popupWindow.dismiss();
                }
            }
            else if(setNull)
            {
                hint = null;
            }
        }
    }

    public void showHint()
    {
        if(hint != null && !hint.showing)
        {
            hint.show();
        }
    }
}
