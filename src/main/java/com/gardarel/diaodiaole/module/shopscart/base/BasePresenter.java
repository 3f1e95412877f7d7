/*
 * Empty generic base for presenters, bounded to BaseView subtypes.
 */
package com.gardarel.diaodiaole.module.shopscart.base;

import common.kit.ui.mvp.BaseView;

public abstract class BasePresenter<T extends BaseView> {

}
