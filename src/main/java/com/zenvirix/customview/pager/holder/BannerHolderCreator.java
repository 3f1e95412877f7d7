package com.zenvirix.customview.pager.holder;

/**
 * Gives BannerView a new holder for each page it makes.
 */
public interface BannerHolderCreator {
    BannerViewHolder createViewHolder();
}
