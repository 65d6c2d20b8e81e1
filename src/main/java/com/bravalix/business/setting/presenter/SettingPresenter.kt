/*
 * Links the settings contract to the generic network presenter and adds no behaviour of its own.
 */
package com.bravalix.business.setting.presenter

import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.business.setting.contract.ISettingContract

class SettingPresenter : NetWorkPresenter<ISettingContract.IView>(), ISettingContract.IPresenter {
}
