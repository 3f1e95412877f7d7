/*
 * Mutable object that carries a single public string value.
 */
package com.zenvirix.modules.rong.model;

public class ChatTargetHolder {
    public String value;
}
