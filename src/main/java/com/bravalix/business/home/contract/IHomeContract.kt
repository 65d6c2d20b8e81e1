/*
 * Home screen contracts. Both roles only extend the network MVP base interfaces.
 */
package com.bravalix.business.home.contract

import com.talmedex.bjlib.mvp.network.INetWorkPresenter
import com.talmedex.bjlib.mvp.network.INetWorkView

/*
*  描述：Home页面契约类
*/
interface IHomeContract {

    interface IPresenter: INetWorkPresenter

    interface IView: INetWorkView
}
