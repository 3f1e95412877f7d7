package com.zenvirix.hhsoftsdkkit.utils.dialog;

/**
 * The button of a dialog that was clicked.
 */
public enum HHSoftDialogActionEnum {
    POSITIVE,
    NEGATIVE
}
