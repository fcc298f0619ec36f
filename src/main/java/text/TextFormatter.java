package text;

/**
 * Builds a label from pieces: TextFormatter.create("a ").append(1).toString().
 */
public class TextFormatter {
    private final StringBuilder mBuilder = new StringBuilder();

    public static TextFormatter create(Object first) {
        return new TextFormatter().append(first);
    }

    public TextFormatter append(Object part) {
        mBuilder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
