/*
 * Immutable holder for one int value, set at construction and read through getValue.
 */
package app.model.holder;

/**
 * 一个int数据的Holder
 */
public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
