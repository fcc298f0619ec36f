/*
 * An immutable tool entry. Its id must match a case of PreviewActivity.start, or choosing the tool
 * does nothing.
 */
package bean;

/**
 * One tool in SelEditDialog: the tool id handed to PreviewActivity.start, its icon and its name.
 */
public class SelEditItem {
    private final int id;
    private final int icon;
    private final String text;

    public SelEditItem(int id, int icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
