package app.soap;

import java.util.ArrayList;

/**
 * Holds many {@link Element} values in a single unit.
 */
public final class RowSet {

    /** Items of this unit. */
    public ArrayList<Element> items = null;
}
