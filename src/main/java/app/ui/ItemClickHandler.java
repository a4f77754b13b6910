/*
 * Handles a tap on a FormGridFragment grid row, ignoring negative positions and the list footer
 * row. In pick mode it hands the row's id, and optionally its display text, to the target fragment
 * as a result, then posts code 0 to the activity. Otherwise it moves the form to the row and runs
 * the script's onClick hook.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class ItemClickHandler implements AdapterView.OnItemClickListener
    {
    public final FormGridFragment fragment;
    public ItemClickHandler(FormGridFragment formGridFragment)
        {
        this.fragment = formGridFragment;
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        // The footer is recognized when a view group's first child equals the form's footer view;
        // a null view, a view that is not a group, or a form without a footer counts as an
        // ordinary row.
        if(position >= 0 && (view == null || !(view instanceof ViewGroup) || fragment.form.lua_getListFooter() == null || !(fragment.form.lua_getListFooter().findView(fragment.form).equals(((ViewGroup) view).getChildAt(0)))))
            {
            String action = fragment.getArguments().getString("Action");
            if("ACTION_PICK".equals(action))
                {
                Bundle extras = new Bundle();
                extras.putLong("_id", id);
                extras.putString("Xml name of element", fragment.getArguments().getString("Xml name of element"));
                String targetField = fragment.getArguments().getString("Data source");

                if(targetField != null)
                    {
                    // A data source starting with '.' is taken relative to the form's current
                    // prefix; otherwise dots become underscores, so "a.b" becomes column "a_b".
                    if(targetField.indexOf('.') == 0)
                        {
                        targetField = fragment.form.currentPrefix + "_" + targetField.substring(1, targetField.length());
                        }
                    else
                        {
                        targetField = targetField.replace('.', '_');
                        }

                    // Assumes the adapter item is a Cursor on that row; getColumnIndexOrThrow
                    // throws if the column is missing.
                    int index = ((Cursor) fragment.gridAdapter.getItem(position)).getColumnIndexOrThrow(targetField);
                    Cursor x = (Cursor) fragment.gridAdapter.getItem(position - 0);
                    String val = x.getString(index);
                    extras.putString("Text of selected list item", val);
                    }
                // Fragment arguments are added last, so an argument with the same key overwrites
                // the id, name or text set above.
                extras.putAll(fragment.getArguments());
                Intent intent = new Intent();
                intent.putExtra("Extras", extras);
                // The result goes straight to the target fragment under its request code;
                // FormFragment treats code 1 as a combo box pick.
                fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
                ((ScreenActivity) fragment.getActivity()).postMessageWithCode(0);
                }
            else if(fragment.getDataSource().hasBinding("onClick"))
                {
                // Only view-group rows set the anchor view and requested index, but the form moves
                // to the row in every case before the hook runs with the list item as its target.
                if(view instanceof ViewGroup)
                    {

                    fragment.form.setAnchorView(view);
                    fragment.form.requestedIndex = position + 0;
                    }
                fragment.form.moveToRow(position - 0);
                try
                    {
                    fragment.getDataSource().invokeScript(fragment.form.lua_getListItem(), "onClick", null, null, fragment.form);
                    }
                catch(Exception e)
                    {
                    ((ScreenActivity) fragment.getActivity()).showError(e);
                    }
                }
            }
        }
    }
