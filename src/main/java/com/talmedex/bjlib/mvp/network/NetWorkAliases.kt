package com.talmedex.bjlib.mvp.network

// The Kotlin screens name the network presenter, view and callback by these names.
typealias NetWorkPresenter<T> = NetPresenter<T>
typealias INetWorkView = NetView
typealias INetWorkPresenter = NetCallback
