/*
 * Drives the network side of a document detail screen: loading comments and replies, posting
 * comments, checking view permission, scoring and collecting. Each request goes through
 * RequestTask to one of four Handlers, whose branches on msg.what show or dismiss the activity's
 * load dialog, show toasts and update the activity's detail bean. scoreDoc asks for permission
 * through requestDocPermissions unless a check has already been sent. A successful check then
 * opens the score/collect popup, or starts the download when the score flag was not set. is_scored
 * and is_collected are copied from the detail bean in scoreDoc and kept in step with it by the
 * score and collect handlers.
 */
package com.dramelia.mlds.business.doc.controller;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.controller.SimpleFragmentController;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.base.view.tabview.TabDisBean;
import com.dramelia.mlds.common.base.view.tabview.TabDisControllerImpl;
import com.dramelia.mlds.common.base.view.tabview.TabDisView;
import com.dramelia.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

public class DocDetailController implements View.OnClickListener, TabDisControllerImpl, ScorePopupWindow.ScoreClick {

    /**
     * Supplies the detail bean whose my_id is sent as the document id in every request here, plus
     * the load dialog and the views that the handlers and popups use.
     */
    private    DocDetailActivity    activity;

    /**
     * Download work is delegated here; downloadFile, loadDocLength and finishDesDoc only forward
     * to it.
     */
    private    DocDownloadController    downloadController;

    /**
     * Built by requestDisList; null until that has run.
     */
    private    BaseListView disListView;
    public    BaseListView    getDisListView() {    return disListView;    }

    /**
     * Built by requestReplayDisList; null until that has run.
     */
    private    BaseListView disReplayListView;
    public    BaseListView    getDisReplayListView() {    return disReplayListView;    }

    /**
     * Created on the first score click and reused after that, so the same window and callback
     * serve every later score.
     */
    private    ScorePopupWindow    scorePopup;
    /**
     * Rebuilt on each setChoosetWeatherDailog call; onClick dismisses it before acting on either
     * row.
     */
    private    PopupWindow    socreCollectPUP;

    /**
     * Kept from clickResult so sendScoreHandler can set the rating bar to the chosen score once
     * the server accepts it.
     */
    private    int        doc_score;

    /**
     * True for a collect request and false for a cancel; collectDocHandler reads it to choose the
     * toasts and the new is_collected value.
     */
    private    boolean    collectDoc;
    /**
     * Set true only in the permission handler's branch for 3 and never cleared in this class.
     */
    private    boolean    canLook    =    false;
    private    boolean    isPanduan    =    false;
    public    boolean    isCanLook() {    return canLook;    }
    public    boolean    isPanduan() {    return isPanduan;    }

    /**
     * Copied from the detail bean in scoreDoc; a nonzero value selects the "already" labels in the
     * popup.
     */
    private    int    is_collected    =    0;
    private    int    is_scored        =    0;

    /**
     * True when the permission check came from scoreDoc, so a successful answer opens the popup
     * instead of downloading.
     */
    private    boolean    isScoreAndCollect;

    public    DocDetailController(DocDetailActivity activity){
        this.activity = activity;
        downloadController    =    new DocDownloadController(activity);
    }

    @Override
    public void requestDisList(SimpleFragmentDao dao) {
        // Comments are parsed as TabDisBean, and the list view built on this dao can be pulled
        // from both ends.
        dao.setJsonBean(TabDisBean.class);
        dao.setRequestUrl(RequestTask.getUrl("doc/comment"));
        dao.setParams(RequestParams.get_Doc_Dis_List(
                activity.getDetailBean().getMy_id(), 1));
        disListView = new BaseListView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,
                ResourceUtils.getColor(R.color.white), TabDisView.class.getName(), null);
    }

    @Override
    public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter,
            View baseView) {
        // Packs the list, adapter and view into a new dao; the request methods above then add its
        // URL, params and bean class.
        SimpleFragmentDao dao = new SimpleFragmentDao();
        dao.setList(list); dao.setAdapter(adapter); dao.setBaseView(baseView);
        return dao;
    }

    @Override
    public void requestReplayDisList(SimpleFragmentDao dao) {
        dao.setJsonBean(TabDisBean.class);
        dao.setRequestUrl(RequestTask.getUrl("doc/comment/replylist"));
        // The reply list is keyed by the static TabDisView.comment_id, so that must hold the
        // chosen comment before this runs.
        dao.setParams(RequestParams.get_Doc_Dis_Replay_List(
                activity.getDetailBean().getMy_id(), TabDisView.comment_id, 1));
        disReplayListView = new BaseListView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void requestSendDisReplay(String relating_id, String content,
            Handler sendDisReplayHandler) {
        RequestTask.task(RequestTask.getUrl("doc/comment/reply"),
                RequestParams.get_Doc_Dis_Replay(relating_id, content), sendDisReplayHandler);
    }

    /**
     * The answer goes to sendDisHandler, which on success calls activity.sendDisSuccess before
     * closing the dialog.
     */
    public void requestSendDis(String doc_id, int score, String content){
        RequestTask.task(RequestTask.getUrl("doc/comment/publish"),
                RequestParams.get_Doc_Send_Dis(doc_id, score, content), sendDisHandler);
    }

    private Handler sendDisHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Branch 1 opens the load dialog and branches 3, 4 and 7 close it; branch 7 shows the
            // message of the BaseJson carried in msg.obj.
            switch (msg.what) {
            case 3:
                activity.sendDisSuccess();
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dis_success));
                break;
            case 4:
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dis_fail));
                break;
            case 7:
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                break;
            case 1:activity.loadDialog.loadDialogShow();break;
            }
            return true;
        }
    });

    /**
     * isPanduan becomes true as soon as the request is sent, not when the answer comes back. Until
     * a failed answer clears it, scoreDoc only checks canLook and does not ask again, so canLook
     * stays false unless the 3 branch has run.
     */
    public void requestDocPermissions(boolean isScoreAndCollect){
        this.isScoreAndCollect = isScoreAndCollect;
        RequestTask.task(RequestTask.getUrl("doc/canView"),
                RequestParams.get_Doc_Permissions(activity.getDetailBean().getMy_id()),
                permissionsDisHandler);
        isPanduan = true;
    }

    private Handler permissionsDisHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                // Once set, later scoreDoc calls open the popup directly without another request.
                canLook = true;
                if(isScoreAndCollect){
                    activity.loadDialog.loadDialogDismiss();
                    setChoosetWeatherDailog();
                }
                else { downloadFile(); }
                break;
            case 4:
                // Clearing isPanduan lets the next scoreDoc call send a new permission request.
                isPanduan = false;
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_head_look_cannot));
                break;
            case 7:
                isPanduan = false;
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                break;
            case 1: activity.loadDialog.loadDialogShow();  break;
            }
            return true;
        }
    });

    public void downloadFile(){downloadController.downloadFile();}

    public void loadDocLength(){downloadController.loadDocLength();}

    public void finishDesDoc(){ downloadController.openDesDoc();}

    /**
     * Re-reads both flags from the detail bean on every call, so the popup labels follow the bean.
     * With no check sent and a network, this asks for permission with the score flag; once a check
     * has been sent it opens the popup if allowed and otherwise shows the refusal toast.
     */
    public void scoreDoc(){
        is_collected = activity.getDetailBean().getIs_collected();
        is_scored    = activity.getDetailBean().getIs_scored();
        if(isPanduan){
            if(canLook){
                setChoosetWeatherDailog();
            }
            else{
                ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_score_cannot));
            }
        }
        else{
            if(PhoneUtils.isNetworkOk(activity)){ requestDocPermissions(true); }
            else{ ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong)); }
        }
    }

    private void setChoosetWeatherDailog(){
        View view = View.inflate(activity, R.layout.doc_fav_score_pup, null);
        // The popup is 380 pixels wide and focusable; setting a background drawable lets touches
        // outside it dismiss it.
        socreCollectPUP = new PopupWindow(view, 380, LayoutParams.WRAP_CONTENT ,true);
        socreCollectPUP.setBackgroundDrawable(new BitmapDrawable());
        socreCollectPUP.setOutsideTouchable(true);
        socreCollectPUP.setTouchable(true);
        socreCollectPUP.setFocusable(true);
        socreCollectPUP.setAnimationStyle(android.R.style.Animation_Dialog);
        // Anchored below fav_socre_btn with a vertical offset of 2 pixels (5 minus 3).
        socreCollectPUP.showAsDropDown(activity.findViewById(R.id.fav_socre_btn), 0, 5-3);

        RelativeLayout score_layout = (RelativeLayout) view.findViewById(R.id.score_layout);
        RelativeLayout collect_layout = (RelativeLayout) view.findViewById(R.id.collect_layout);

        score_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);

        TextView score_text = (TextView)view.findViewById(R.id.score_text);
        TextView fav_text = (TextView)view.findViewById(R.id.fav_text);
        // Any nonzero is_scored shows the "scored" label; zero shows the plain score label.
        if(is_scored!=0){
            score_text.setText(ResourceUtils.getString(R.string.doc_detail_title_scoreed));
        }
        else{
            score_text.setText(ResourceUtils.getString(R.string.doc_detail_title_score));
        }

        if(is_collected!=0){
            fav_text.setText(ResourceUtils.getString(R.string.doc_detail_title_collect_cancle));
        }
        else{
            fav_text.setText(ResourceUtils.getString(R.string.doc_detail_title_collect));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.score_layout:
            // The small popup is closed first, so the score window or the collect request replaces
            // it.
            if (socreCollectPUP != null && socreCollectPUP.isShowing()){
                socreCollectPUP.dismiss();
            }
            // An already scored document only shows a hint; otherwise the score window is shown
            // with this class as its callback, so the picked score arrives in clickResult.
            if(is_scored!=0){
                ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_scoreed_hint));
            }
            else{
                if(scorePopup==null){
                    scorePopup = new ScorePopupWindow(activity, ResourceUtils.getString(R.string.doc_detail_title_score_title), this);
                }
                scorePopup.showPopup(activity.findViewById(R.id.doc_layout));
            }
            break;
        case R.id.collect_layout:
            if (socreCollectPUP != null && socreCollectPUP.isShowing()){
                socreCollectPUP.dismiss();
            }
            // Only a value of exactly 1 cancels; any other value, including 0, sends a collect
            // request.
            if(is_collected == 1){ requestCancelCollectDoc(); }
            else{ requestCollectDoc(); }
            break;
        }
    }

    public void requestCollectDoc(){
        // Set before sending because collectDocHandler reads it when the answer arrives.
        collectDoc = true;
        RequestTask.task(RequestTask.getUrl("doc/collect"),
                RequestParams.get_Doc_Permissions(activity.getDetailBean().getMy_id()), collectDocHandler);
    }

    public void requestCancelCollectDoc(){
        collectDoc = false;
        RequestTask.task(RequestTask.getUrl("doc/cancelCollect"),
                RequestParams.get_Doc_Permissions(activity.getDetailBean().getMy_id()), collectDocHandler);
    }

    private Handler collectDocHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                activity.loadDialog.loadDialogDismiss();
                if(collectDoc){
                    // The new state is written to both the field and the detail bean, so the next
                    // popup label and the next onClick agree with it.
                    is_collected = 1;
                    activity.getDetailBean().setIs_collected(is_collected);
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_collect_success));
                }
                else{
                    is_collected = 0;
                    activity.getDetailBean().setIs_collected(is_collected);
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_collect_cancle_success));
                }
                break;
            case 4:
                activity.loadDialog.loadDialogDismiss();
                if(collectDoc){
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_collect_fail));
                }
                else{
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_collect_cancle_fail));
                }
                break;
            case 7:
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                break;
            case 1: activity.loadDialog.loadDialogShow();break;
            }
            return true;
        }
    });

    @Override
    public void clickResult(int score) {
        // For example, picking 4 stores 4 here, and the rating bar shows 4 only after the server
        // accepts the score.
        doc_score = score;
        requestSendScore(activity.getDetailBean().getMy_id(), score);
    }

    public void requestSendScore(String doc_id, int score){
        RequestTask.task(RequestTask.getUrl("doc/score"),
                RequestParams.get_Doc_Send_Score(doc_id, score), sendScoreHandler);
    }

    /**
     * Has no branch for 1 and does not touch the load dialog.
     */
    private Handler sendScoreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                // Sets the bean first, then copies it back, so a later onClick treats the document
                // as scored without another scoreDoc call.
                activity.getDetailBean().setIs_scored(1);
                is_scored = activity.getDetailBean().getIs_scored();
                activity.getCourseScore().setRating(doc_score);
                ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_title_score_success_hint));
                break;
            case 4:
                ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
                break;
            case 7:
                ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                break;
            }
            return true;
        }
    });
}
