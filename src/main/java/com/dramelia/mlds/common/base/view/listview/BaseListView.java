/*
 * Drives a paged pull-to-refresh list. Each constructor binds the list found in the callback's
 * view, sets a prompt view as its empty view and requests page 1. With default parsing, a fresh
 * load clears the list, takes the page info from the reply, appends the "list" array and advances
 * the page number, while a load-more only appends and advances. Otherwise the callback's parse
 * methods receive the JSON. Pull-down and the prompt's retry restart at page 1. Pull-up first
 * checks whether the rows already loaded cover the total.
 */
package com.dramelia.mlds.common.base.view.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.bean.PageMgrBean;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.http.BaseRequestParams;
import com.dramelia.mlds.component.http.RequestTask;

/**
 * 字符串返回值
 */
public class BaseListView implements PromptOnclickCallBack {
    private Context context;

    private PullToRefreshListView mPullRefreshListView;

    private BasePromptView promptView;

    private ListCallBack callBack;

    /**
     * 0 keeps the prompt's own background. Any other value is set as the prompt layout's
     * background colour.
     */
    private int customLayoutColor = 0;
    /**
     * When non-empty, an empty result shows the custom prompt, and the prompt stays the empty view
     * after data arrives.
     */
    private String customLayoutTag = "";
    private PageMgrBean pageMgrBean;

    private BasePromptView.ClickNoteListener noteListener;

    /**
     * True means this class parses the reply. False passes it to the callback's startParseJson or
     * endParseJson.
     */
    private boolean defaultParse;

    /**
     * Set by setEndParams once the loaded rows reach the total. A pull-up then only stops the
     * spinner and sends no request.
     */
    private boolean isLastPage;
    /**
     * True for page-1 loads (construction, pull-down, retry) and false after a pull-up. Together
     * with defaultParse, it picks the parser.
     */
    private boolean isStartRefresh;

    /**
     * When false, an empty result shows no empty prompt.
     */
    private boolean topicTag = true;

    //Handler
    Handler handler = new Handler(new Handler.Callback() {

        @Override public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1://等待请求
                    promptView.displayLoad();
                    break;

                case 3://请求成功
                    LogUtils.getLogger().i((String) msg.obj);
                    // The four combinations pick one parser. The callback paths do not call
                    // onRefreshComplete here, so the callback has to end the refresh itself, for
                    // example through refreshComplete.
                    if (isStartRefresh && defaultParse) {
                        parseJsonFormStart((String) msg.obj);//首次刷新走正常解析
                    } else if (isStartRefresh && !defaultParse) {
                        callBack.startParseJson((String) msg.obj);
                    } else if (!isStartRefresh && defaultParse) {
                        parseJsonFormEnd((String) msg.obj);
                    } else if (!isStartRefresh && !defaultParse) {
                        callBack.endParseJson((String) msg.obj);
                    }
                    break;
                case 4://客户端连接异常
                    promptView.displayServiceError();
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case 7://服务器请求异常
                    promptView.displayServiceError();
                    mPullRefreshListView.onRefreshComplete();
                    break;
                case 8://返回值异常
                    promptView.displayServiceError();
                    mPullRefreshListView.onRefreshComplete();
                    break;
                // Any other code, including the what 0 sent by obtainMessage(), only stops the
                // refresh animation.
                default:
                    mPullRefreshListView.onRefreshComplete();
                    break;
            }
            return true;
        }
    });

    public BaseListView(Context context, ListCallBack callBack) {
        // create runs before startRequest because the request reads pageMgrBean and may use
        // promptView, and both are set in initProperty.
        defaultParse = true;
        create(context, callBack, PullToRefreshBase.Mode.BOTH);
        startRequest();
    }

    public BaseListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        defaultParse = true;
        create(context, callBack, mode);
        startRequest();
    }

    public BaseListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, int customLayoutColor, String customLayoutTag,
            BasePromptView.ClickNoteListener noteListener) {
        defaultParse = true;
        // The custom values are set before create because initProperty reads customLayoutColor.
        this.customLayoutColor = customLayoutColor;
        this.customLayoutTag = customLayoutTag;
        this.noteListener = noteListener;
        create(context, callBack, mode);
        startRequest();
    }

    public BaseListView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse) {
        this.defaultParse = defaultParse;
        create(context, callBack, mode);
        startRequest();
    }

    private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        this.callBack = callBack;
        this.context = context;
        init();
        initProperty(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mPullRefreshListView != null && adapter != null) {
            mPullRefreshListView.setAdapter(adapter);
        }
    }

    //初始化
    private void init() {
        // The callback's view must contain pull_refresh_list. init runs before initProperty, which
        // uses this list.
        mPullRefreshListView = (PullToRefreshListView) callBack.getBaseView().findViewById(R.id.pull_refresh_list);
    }

    //初始化属性
    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        mPullRefreshListView.setMode(mode);
        isStartRefresh = true;

        // Starts at page 1 with a total of 100 pages until the first fresh reply's page info
        // replaces this bean.
        setPageDefaultParams();

        mPullRefreshListView.setAdapter(callBack.getAdapter());
        promptView = new BasePromptView(context, this);
        if (customLayoutColor != 0) {
            promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
        }
        mPullRefreshListView.setEmptyView(promptView.getPromptView());

        refreshListener2();
    }

    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageNumber(1);
        pageMgrBean.setTotalPage(100);//默认总页数
    }

    public void refreshListener2() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    // When offline, an empty message with what 0 reaches the handler's default
                    // branch, which stops the spinner.
                    handler.obtainMessage().sendToTarget();
                } else {
                    setStartParams();
                    startRequest();
                }
            }

            //上拉加载更多
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.getLogger().i(pageMgrBean.toString());
                if (!PhoneUtils.isNetworkOk(context)) {
                    promptView.displayNetworkError();
                    handler.obtainMessage().sendToTarget();
                } else {
                    // setEndParams decides whether this is the last page before any request is
                    // sent. pageNumber already holds the next page, because it is incremented
                    // after each success.
                    setEndParams();
                    if (isLastPage) {
                        handler.obtainMessage().sendToTarget();
                    } else {
                        startRequest();
                    }
                }
            }
        });
    }

    public void startRequest() {
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
        } else {
            // Sends the page number held in pageMgrBean, which is the next page to fetch. The
            // callback builds the final parameter map from the page params.
            RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
        }
    }

    private void parseJsonFormStart(String json) {
        callBack.getList().clear();
        //解析分页对象
        pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
        //解析请求的json
        parseJsonFormEnd(json);
    }

    private void parseJsonFormEnd(String json) {
        parse(json);

        //请求成功页面自加
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    private void parse(String json) {
        //解析list字段并追加到列表
        callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));

        callBack.getAdapter().notifyDataSetChanged();

        // The prompt appears only if the list is still empty and topicTag is true. Otherwise, with
        // no custom tag, the empty view is detached, so the prompt no longer shows when the list
        // is empty.
        if (ListUtils.isEmpty(callBack.getList()) && topicTag) {
            if (!StringUtils.isEmpty(customLayoutTag)) {
                promptView.displayCustomEmpty(customLayoutTag, noteListener);
            } else {
                promptView.displayEmpty();
            }
        } else {
            if (StringUtils.isEmpty(customLayoutTag)) {
                mPullRefreshListView.setEmptyView(null);
            }
        }

        mPullRefreshListView.onRefreshComplete();
    }

    public void setStartParams() {
        pageMgrBean.setPageNumber(1);
        // Restores BOTH mode along with page 1, and clears the last-page flag so pull-up works
        // again.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        isStartRefresh = true;
        isLastPage = false;
    }

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    public void setEndParams() {
        isStartRefresh = false;
        // For example, with pageNumber 3, pageSize 10 and totalRow 20: (3 - 1) * 10 = 20 >= 20, so
        // a toast shows, isLastPage is set and no request is sent. With totalRow 25, the next page
        // is requested.
        if ((pageMgrBean.getPageNumber() - 1) * pageMgrBean.getPageSize() >= pageMgrBean.getTotalRow()) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
            isLastPage = true;
        }
    }

    public void refreshComplete() {
        mPullRefreshListView.onRefreshComplete();
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /**
     * 提示布局重试监听
     */
    @Override public void refresh(int promptType) {
        LogUtils.getLogger().i("re start request ");
        // Resets the same state as a pull-down, but keeps the current refresh mode.
        isLastPage = false;
        isStartRefresh = true;
        pageMgrBean.setPageNumber(1);
        startRequest();
    }

    public BasePromptView getPromptView() {
        return promptView;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setNoData() {
        promptView.displayEmpty();
        mPullRefreshListView.onRefreshComplete();
    }

    public PullToRefreshListView getmPullRefreshListView() {
        return mPullRefreshListView;
    }

    public void refrashIsStartRefresh() {
        this.isStartRefresh = true;
    }

    public void setTopicTag() {
        // Once cleared, empty results never show the empty prompt, because nothing sets this flag
        // back to true.
        this.topicTag = false;
    }
}
