package common.text;

import androidx.appcompat.widget.Toolbar;

/**
 * String building helpers. Each part is appended with {@link StringBuilder#append(Object)}, so
 * null parts read "null".
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined without separator. */
    public static String concat(Object... parts) {
        return buildString(new StringBuilder(), parts);
    }

    /** A new builder holding the parts. */
    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Appends the parts to builder and returns its whole text. */
    public static String buildString(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Shows or hides the toolbar's menu item at index. */
    public static void setMenuItemVisible(Toolbar toolbar, int index, boolean visible) {
        toolbar.getMenu().getItem(index).setVisible(visible);
    }
}
