// Stand-in for one of OkGo's exception types written for this project: the app only tests for it.
package com.lzy.okgo.f;

public class d extends RuntimeException {
}
