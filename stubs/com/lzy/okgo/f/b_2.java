// Stand-in for OkGo's HttpException written for this project: an answer whose HTTP code is not 2xx.
package com.lzy.okgo.f;

public class b_2 extends RuntimeException {

    public b_2(int code) {
        super("HTTP " + code);
    }
}
