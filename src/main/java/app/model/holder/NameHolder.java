/*
 * Holder built from a name string; it declares no fields or accessors.
 */
package app.model.holder;

public class NameHolder {
    public NameHolder(String name) {
        // 构造函数
    }
}
