/*
 * Holder built from a title string; it declares no fields or accessors.
 */
package app.model.holder;

public class TitleHolder {
    public TitleHolder(String title) {
        // 构造函数
    }
}
