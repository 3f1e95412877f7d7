/*
 * Immutable wrapper around one boolean flag, set at construction and read back through getEnabled.
 */
package app.model.holder;

public class BooleanHolder {

    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
