package common.text;

import androidx.appcompat.widget.Toolbar;

/**
 * String building helpers. Each part is appended with {@link StringBuilder#append(Object)}, so
 * null parts read "null". Several helpers are known under more than one name; the other names
 * delegate to concat, startBuilder and buildString.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined without separator. */
    public static String concat(Object... parts) {
        return buildString(new StringBuilder(), parts);
    }

    public static String concat2(Object... parts) {
        return concat(parts);
    }

    public static String concat3(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    /** A new builder holding the parts. */
    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder newBuilder(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder builder(Object... parts) {
        return startBuilder(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        return startBuilder(parts);
    }

    /** Appends the parts to builder and returns its whole text. */
    public static String buildString(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendAll(StringBuilder builder, Object... parts) {
        return buildString(builder, parts);
    }

    public static String appendTwo(StringBuilder builder, Object first, Object second) {
        return buildString(builder, first, second);
    }

    public static String appendThree(StringBuilder builder, Object first, Object second, Object third) {
        return buildString(builder, first, second, third);
    }

    public static String appendFour(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        return buildString(builder, first, second, third, fourth);
    }

    /** Shows or hides the toolbar's menu item at index. */
    public static void setMenuItemVisible(Toolbar toolbar, int index, boolean visible) {
        toolbar.getMenu().getItem(index).setVisible(visible);
    }
}
