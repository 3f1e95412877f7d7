package common.kit.ui.mvp;

/**
 * Marker for the views a shopscart BasePresenter is tied to.
 */
public interface BaseView {
}
