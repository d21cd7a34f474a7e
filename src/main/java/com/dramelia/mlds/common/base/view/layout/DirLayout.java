/*
 * A two-level catalogue panel. On first use with a network connection, loadDir shows a loading
 * dialog and has the controller request the catalogue, replying to dirHandler; later calls only
 * show the panel. A reply with what 3 stores the JSON. A background thread then has the controller
 * save it and return the parent entries, which come back as GET_DIRPBEAN and fill the left list.
 * Tapping a parent entry either opens its sub list or asks the controller to reload content for
 * its rule id, and tapping a sub entry does the same. The Context must be an Activity because the
 * load dialog casts it.
 */
package com.dramelia.mlds.common.base.view.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.DirAdapter;
import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.base.bean.DirBean;
import com.dramelia.mlds.common.base.view.dialog.BaseLoadDialog;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录 通用
 */
public class DirLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * Created in requestSuccess and handed to dirPAdapter, and filled later in the handler, so the
     * adapter sees the entries through this same list object.
     */
    private List<DirBean> dirPBeans;// 父目录数据
    /**
     * Replaced on each parent tap whose lookup returns entries, and indexed by position when a sub
     * entry is tapped.
     */
    private List<DirBean> dirSBeans;// 子目录数据
    /**
     * Used as the title when the tapped sub entry is the one named 全部.
     */
    private String dirPBeanName;// 当前点击的父目录名称

    private DirControllerImpl dirImpl;
    private String jsonStr;// 目录数据

    private ListView fListView;
    private ListView sListView;

    private DirAdapter dirPAdapter;
    private DirAdapter dirSAdapter;

    private BaseLoadDialog loadDialog;

    /**
     * Set only after a what 3 reply. The error replies leave it false, so the next loadDir sends a
     * new request.
     */
    private boolean hasLoaded;// 目录是否加载过
    /**
     * Blocks a second request while one is pending, and is cleared at the end of every handled
     * message.
     */
    private boolean isLoading;// 目录是否正在加载

    private Context context;

    /**
     * The what code for the in-process message that carries the parent list. It is distinct from
     * the reply codes 3, 4 and 7.
     */
    public static final int GET_DIRPBEAN = 0x9900;

    public DirLayout(Context con, AttributeSet attrs) {
        super(con, attrs);
        this.context = con;
        // Attaching to this RelativeLayout adds the inflated children to it, so findViewById in
        // initView can find both lists.
        LayoutInflater.from(con).inflate(R.layout.common_dir_layout, this, true);

        initView();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        fListView = (ListView) findViewById(R.id.fListView);
        sListView = (ListView) findViewById(R.id.sListView);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        loadDialog = new BaseLoadDialog();
        // The cast throws ClassCastException if the view is created with a Context that is not an
        // Activity.
        loadDialog.createLoadDialog((Activity) context);

        fListView.setOnItemClickListener(this);
        sListView.setOnItemClickListener(this);
    }

    /**
     * 加载目录数据
     */
    public void loadDir(DirControllerImpl dirImpl) {
        // Stored before any branch, because loadDirRun and the click handling use whichever
        // controller was passed last.
        this.dirImpl = dirImpl;

        // On the first call with a network connection, the request is sent. A second call before
        // the reply only shows the panel. Once hasLoaded is set, every call just shows it. When
        // offline, neither flag changes, so the next call tries again.
        if (!hasLoaded && !isLoading) {
            if (!PhoneUtils.isNetworkOk(context)) {
                dirImpl.noNetWork();
                ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
            } else {
                isLoading = true;
                loadDialog.loadDialogShow();
                dirImpl.requestDirData(dirHandler);
            }
        } else {
            showDir();
        }
    }

    /**
     * 关闭目录
     *
     * @param dirImpl 实现接口类
     */
    public void closeDir(DirControllerImpl dirImpl) {
        this.dirImpl = dirImpl;

        // dirPAdapter is null until the first successful load. Setting the selection to -1 clears
        // the highlight, so the panel reopens with no parent selected.
        if (dirPAdapter != null) {
            dirPAdapter.setSelectItem(-1);
            dirPAdapter.notifyDataSetChanged();
        }

        // Hides the sub list so that reopening the panel shows only the parent column.
        sListView.setVisibility(View.GONE);
        dissDir();
    }

    /**
     * 显示目录
     */
    private void showDir() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏目录
     */
    private void dissDir() {
        this.setVisibility(View.GONE);
    }

    /**
     * Handler
     */
    protected Handler dirHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {

            switch (msg.what) {

                // 网络请求成功
                case 3:
                    jsonStr = (String) msg.obj;
                    requestSuccess();
                    // Set after requestSuccess has started the parse thread. The loading dialog
                    // stays up until showParentLayout dismisses it.
                    hasLoaded = true;
                    break;

                //客户端异常
                case 4:
                    ToastUtils.show(context, ResourceUtils.getString(R.string.common_request_exception));
                    loadDialog.loadDialogDismiss();
                    break;

                // 服务端异常
                case 7:
                    ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;

                // 加载目录父数据
                case GET_DIRPBEAN:
                    // The entries are added to the list the adapter already holds, so
                    // notifyDataSetChanged in showParentLayout is enough to show them.
                    dirPBeans.addAll((List<DirBean>) msg.obj);
                    showParentLayout();
                    break;

                default:
                    break;
            }

            isLoading = false;
            return true;
        }
    });

    /**
     * Success
     */
    protected void requestSuccess() {
        // The list and adapter are bound empty first. The background thread reads the data, and
        // the list is filled and the adapter notified only once GET_DIRPBEAN comes back.
        dirPBeans = new ArrayList<DirBean>();

        dirPAdapter = new DirAdapter(context, dirPBeans, "DIR_PARENT");
        fListView.setAdapter(dirPAdapter);

        // A new thread is started for each successful reply, so the controller's save and parent
        // lookup run off the handler's thread.
        new Thread(loadDirRun).start();
    }

    /**
     * 加载目录父数据 Runnable
     */
    Runnable loadDirRun = new Runnable() {

        // Calls saveDirData and then findFDirData, in that order, on this thread. The result is
        // posted through dirHandler so that the list is only changed in handleMessage.
        @Override public void run() {

            dirImpl.saveDirData(jsonStr);

            Message message = new Message();
            message.obj = dirImpl.findFDirData();
            message.what = GET_DIRPBEAN;
            dirHandler.sendMessage(message);
        }
    };

    /**
     * 显示下拉目录菜单数据
     */
    private void showParentLayout() {
        loadDialog.loadDialogDismiss();
        // An empty parent list only shows a toast. The panel stays hidden if it was not already
        // visible.
        if (ListUtils.isEmpty(dirPBeans)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_no_dir));
        } else {
            showDir();
            dirPAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示子目录数据
     *
     * @param dirPBean 父目录item
     */
    private void showSubLayout(DirBean dirPBean) {
        // Looked up synchronously during the click, using the parent's rule id and my id as
        // findSDirData's childrenId and dirID.
        dirSBeans = dirImpl.findSDirData(dirPBean.getRule_id(), dirPBean.getMy_id());

        if (ListUtils.isEmpty(dirSBeans)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_no_dir));
        } else {
            // The name is kept only when sub entries exist, so a tap on a parent with no sub
            // entries leaves the earlier name in place.
            dirPBeanName = dirPBean.getName();
            dirSAdapter = new DirAdapter(context, dirSBeans, "DIR_SUB");
            sListView.setAdapter(dirSAdapter);
            sListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * item 点击事件
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the id of the list that was tapped picks the branch.
        switch (parent.getId()) {

            // 父目录数据
            case R.id.fListView:
                dirPAdapter.setSelectItem(position);
                dirPAdapter.notifyDataSetChanged();

                DirBean dirPBean = dirPBeans.get(position);
                // A count of 0 shows a toast and requests nothing, although the highlight has
                // already moved. For example, a parent named 数学 with count 5 and no sub list leads
                // to reshListData("数学", its rule id).
                if (dirPBean.getCount() > 0) {
                    if (dirPBean.isHasSubDir()) {// 有二级目录
                        showSubLayout(dirPBean);
                    } else {
                        String tabTitle = "";
                        // The parent entry 全部 is titled 课程目录. Every other parent uses its own
                        // name.
                        if (dirPBean.getName().equals("全部")) {
                            tabTitle = "课程目录";
                        } else {
                            tabTitle = dirPBean.getName();
                        }
                        reshListData(tabTitle, dirPBean.getRule_id());
                    }
                } else {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.common_no_dir));
                }
                break;

            // 子目录数据
            case R.id.sListView:
                DirBean dirSBean = dirSBeans.get(position);

                if (dirSBean.getCount() > 0) {
                    String tabName = dirSBean.getName();
                    // A sub entry named 全部 takes the title of the parent whose sub list is
                    // showing.
                    if (tabName.equals("全部")) {
                        tabName = dirPBeanName;
                    }
                    reshListData(tabName, dirSBean.getRule_id());
                } else {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.common_no_dir));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新列表数据
     *
     * @param tabTitle 标签
     * @param rule_id  ruleId
     */
    public void reshListData(String tabTitle, String rule_id) {
        // The network is checked again on each selection. When offline, only a toast appears and
        // the panel stays as it is.
        if (!PhoneUtils.isNetworkOk(context)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            dirImpl.reshListData(tabTitle, rule_id);
        }
    }

    /**
     * The controller behind the panel. requestDirData is expected to reply to the given handler,
     * and only what 3, 4 and 7 are acted on. saveDirData and findFDirData are called from
     * loadDirRun's background thread, while findSDirData and reshListData are called from click
     * handling.
     */
    public interface DirControllerImpl {
        public void noNetWork();

        public void requestDirData(Handler dirHandler);

        /**
         * 保存目录数据
         */
        public boolean saveDirData(String jsonStr);

        /**
         * 父目录数据
         */
        public List<DirBean> findFDirData();

        /**
         * 子目录数据
         */
        public List<DirBean> findSDirData(String childrenId, String dirID);

        public void reshListData(String tabTitle, String ruleId);
    }
}
