/*
 * Shows a centered confirmation popup that asks whether to go on over a mobile data connection,
 * and passes the answer back to the owning activity. show2G3G4G builds the popup, fills its title,
 * message and two button labels from string resources, and wires the left button to cancel and the
 * right button to continue.
 */
package com.dramelia.mlds.component.download;

import android.view.View;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;

/**
 * 移动网络(2G3G4G)下提示是否继续请求
 */
public class NetWork2G3G4G {

    /**
     * Used both to build the popup and to receive the cancel or continue call.
     */
    private SimpleActivity activity;

    public NetWork2G3G4G(SimpleActivity activity) {
        this.activity = activity;
    }

    /**
     * Declares the same two callbacks that the button handlers call on the activity.
     */
    public static  interface NetWork2G3G4GImpl{
        void cancleRequest();
        void continuRequest();
    }

    public void  show2G3G4G(){
        final CenterPopupWindow popupwindow = new CenterPopupWindow(activity, true);
        popupwindow.showPopup(popupwindow.getContentView());
        popupwindow.getTitle().setText(activity.preStr(R.string.common_center_popup_title_txt));
        popupwindow.getContent().setText(activity.preStr(R.string.doc_detail_head_look_network_type));
        popupwindow.getLeftBtn().setText(activity.preStr(R.string.common_center_popup_cancle_txt));
        popupwindow.getRightBtn().setText(activity.preStr(R.string.doc_detail_head_look_continu));
        // Each handler dismisses the popup before calling back, so the window is closed before the
        // activity acts on the request.
        popupwindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                activity.cancleRequest();

            }
        });
        popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                activity.continuRequest();

            }
        });

    }

}
