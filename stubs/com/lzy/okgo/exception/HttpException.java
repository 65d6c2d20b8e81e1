// Stand-in for OkGo's HttpException written for this project: an answer whose HTTP code is not 2xx.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(int code) {
        super("HTTP " + code);
    }
}
