package com.zenvirix.hhsoftsdkkit.utils;

/**
 * Kinds of requests that {@link HHSoftNetRequest} sends.
 */
public class HHSoftNetReqUtils {

    /** The HTTP method. */
    public enum RequestType {
        POST, PUT
    }

    /** How the parameters go into the body. */
    public enum RequestBodyType {
        MULTIPART, FORM
    }
}
