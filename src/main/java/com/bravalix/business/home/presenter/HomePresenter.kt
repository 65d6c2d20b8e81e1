/*
 * Binds IHomeContract's view to NetWorkPresenter and adds no requests or state.
 */
package com.bravalix.business.home.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.business.home.contract.IHomeContract

class HomePresenter() : NetWorkPresenter<IHomeContract.IView>(), IHomeContract.IPresenter {

}
