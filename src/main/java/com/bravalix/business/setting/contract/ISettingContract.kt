/*
 * Declares a view type and a presenter type for the settings screen, each only extending its
 * network base interface.
 */
package com.bravalix.business.setting.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView

interface ISettingContract {
    interface IView: INetWorkView

    interface IPresenter: INetWorkPresenter
}
