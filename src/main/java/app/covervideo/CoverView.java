/*
 * Callbacks CoverVideoPresenter invokes: a cover tip, loaded user options, opening an example by
 * index, and the save confirmation.
 */
package app.covervideo;

import app.view.IView;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;

//////////////////////////////////////////////////////////////////////////////////////////
// 封面视频界面接口
//

public interface CoverView extends IView {

    /**
     * Called only when the abilities response carries a non-null cover_video tip.
     */
    void showCoverTip(TipPopup tip);

    /**
     * Called after the presenter has already stored the option and refreshed its examples.
     */
    void onUserOptionLoaded(UserOptionP userOptionResultP);

    //查看范例
    void openExample(int index);

    //保存成功
    void onCoverSaved();


}
