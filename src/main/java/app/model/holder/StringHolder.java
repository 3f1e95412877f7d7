/*
 * Immutable holder for one String value, set at construction and read back through getText.
 */
package app.model.holder;

public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
