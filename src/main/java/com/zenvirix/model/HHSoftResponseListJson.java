package com.zenvirix.model;

import java.util.List;

/**
 * The server's reply envelope {code, msg, result} with a list of models in result, as Gson reads it.
 */
public class HHSoftResponseListJson<T> {
    public int code;
    public String msg;
    public List<T> result;
}
