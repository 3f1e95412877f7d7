package com.zenvirix.hhsoftsdkkit.model;

/**
 * Looks of a page's load view (loading / failed / no data); backgroundColor is a colour string
 * such as "#FFFFFF".
 */
public class LoadViewConfig {
    public String backgroundColor;
}
