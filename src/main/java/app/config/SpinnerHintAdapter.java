/*
 * An ArrayAdapter over display strings whose rows take their text from a parallel list of (id,
 * text) pairs. Row styling comes from the owning combo box's attributes. getCount hides the last
 * string. When hasEmptyItem is set, row 0 is given empty text so the TextView hint shows through.
 */
package app.config;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvalix.fit.ui.elements.HLComboBox;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import java.util.ArrayList;
import java.util.Map;

public class SpinnerHintAdapter extends ArrayAdapter<String> implements SpinnerAdapter
{
    /**
     * This is the row that is left blank when hasEmptyItem is true.
     */
    public static final int HINT_POSITION = 0;
    /**
     * Read by position in getView, so it must hold at least getCount() entries.
     */
    public ArrayList<Pair<Long, String>> items = null;
    public HLComboBox comboBox = null;
    public boolean hasEmptyItem = false;

    public SpinnerHintAdapter(@NonNull Context context, int spinnerLayout, Pair<ArrayList<String>,
        ArrayList<Pair<Long, String>>> data, boolean withEmpty, HLComboBox comboBox)
    {
        super(context, spinnerLayout, data.first);
        items = data.second;
        hasEmptyItem = withEmpty;
        this.comboBox = comboBox;
    }

    // The last entry of the list is not shown
    @Override
    public int getCount()
    {
        // For example, 5 strings give 4 rows, while an empty list returns 0 rather than -1.
        return super.getCount() == 0 ? 0 : super.getCount()-1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        TextView v = (TextView) super.getView(position, convertView, parent);
        // Formatting is reapplied on every bind, so recycled views do not keep stale styles.
        Map<String, String> formatting = comboBox.attributeValues;
        if(formatting.containsKey("hint"))
        {
            v.setHint(formatting.get("hint"));
        }
        if (formatting.containsKey("fontColor"))
        {
            comboBox.applyFontColor(v, formatting.get("fontColor"));
        }
        if (formatting.containsKey("fontStyle"))
        {
            comboBox.applyFontStyle(v, formatting.get("fontStyle"));
        }
        if (formatting.containsKey("fontSize"))
        {
            comboBox.applyFontSize(v, formatting.get("fontSize"));
        }
        // The ellipsize attribute's "#text" value is passed to ViewUtils.makeSingleLine.
        IHLAttributes.IHLAttribute attr = comboBox.getAttribute("ellipsize");
        if(attr != null)
        {
            String transform = attr.getValue("#text");
            ViewUtils.makeSingleLine(transform, v);
        }
        // The displayed text comes from items, not the adapter strings, except for the blank hint
        // row.
        if(hasEmptyItem && position == HINT_POSITION)
        {
            v.setText("");
        }
        else
        {
            v.setText(items.get(position).second);
        }
        // Only the left padding is zeroed; the other sides keep their values.
        v.setPadding(0, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        return v;
    }
}
