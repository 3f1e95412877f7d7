package com.zenvirix.model;

/**
 * The server's reply envelope {code, msg, result} with a single model in result, as Gson reads it.
 */
public class HHSoftResponseJson<T> {
    public int code;
    public String msg;
    public T result;
}
