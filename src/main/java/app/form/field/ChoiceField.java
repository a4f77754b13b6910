/*
 * Builds the option list shared by every choice-type field, from JSON or from a Parcel, and can
 * shuffle it once. Subclasses fix the answer type and write their own answer after the options and
 * the shuffle flag in the parcel.
 */
package app.form.field;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChoiceField<M> extends FormField<M> {

    public List<ChoiceOption> options;
    public final boolean random;

    //region Superclass Parcellable
    public ChoiceField(JSONObject jo) throws JSONException {
        super(jo);
        // A missing "random" key means the options keep the order given in the JSON.
        random = jo.optBoolean("random",false);
        options = new ArrayList<>();
        JSONArray options = jo.getJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                String title = options.getJSONObject(i).getString("title");
                String value = options.getJSONObject(i).getString("value");
                this.options.add(new ChoiceOption(title,value));
            }
        }
        if (random) {
            // The shuffle runs only in the JSON constructor, and the parcel constructor restores
            // the list in its written order, so an order already shown to the user survives
            // recreation.
            Collections.shuffle(this.options);
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeList(options);
        parcel.writeByte((byte) (random ?1:0));
    }

    public ChoiceField(Parcel parcel) {
        super(parcel);
        options = new ArrayList<>();
        // Reads must mirror writeToParcel: the options come before the random byte.
        parcel.readList(options, ChoiceOption.class.getClassLoader());
        random = parcel.readByte() != 0;
    }
    //endregion

}
