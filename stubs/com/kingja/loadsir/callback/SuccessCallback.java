// Stand-in for LoadSir's SuccessCallback written for this project: stands for the registered
// target view itself, so it has no layout of its own.
package com.kingja.loadsir.callback;

public final class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
