/*
 * Holds the code and message from a reply's result object, filled by Gson.
 */
package com.bralerex.music.network;

class ResponseCode {
    int code;
    String message;

    private ResponseCode() {}
}
