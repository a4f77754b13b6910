package app.soap;

import java.util.ArrayList;

/**
 * Holds many {@link Element2} values in a single unit.
 */
public final class RowSet {

    /** Items of this unit. */
    public ArrayList<Element2> items = null;
}
