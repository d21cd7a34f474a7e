/*
 * Sets up and drives the network loading behind one document list tab and the document detail
 * screen. The constructor picks a request URL, page-1 parameters and DocBean as the JSON item type
 * for a SimpleFragmentDao, according to which of four tag strings it receives. setUIDao then
 * attaches the list, adapter and view, and requestData wraps a DAO in a SimpleFragmentController
 * inside a new BaseListView, which getBaseListView returns. requestDocDetail and parseDetailBean
 * separately fetch one document and turn its JSON into a DocDetailBean.
 */
package com.dramelia.mlds.business.doc.controller;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dramelia.mlds.business.doc.bean.DocBean;
import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.adapter.ListAdapter;
import com.dramelia.mlds.common.base.controller.SimpleFragmentController;
import com.dramelia.mlds.common.base.dao.SimpleFragmentDao;
import com.dramelia.mlds.common.base.request.BaseLoadRequestHandler;
import com.dramelia.mlds.common.base.view.listview.BaseListView;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.component.http.RequestParams;
import com.dramelia.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 知识文档的控制器类
 */
public class DocController {
	// baseListView控件用于返回初始化后的视图
	private BaseListView baseListView;
	// dao实体类，保存Dao的类名、请求地址、请求参数等信息，和UI对应
	private SimpleFragmentDao dao;
	// Fragment内的业务部分，通过他加载数据是和UI有关的，与业务逻辑无关
	private Fragment fragment;

	public DocController(Fragment fragment, String tag) {
		// 属性初始化
		this.fragment = fragment;
		// If the tag matches none of the four string resources, no setter runs and the DAO is left
		// without a URL, parameters or bean type.
		dao = new SimpleFragmentDao();
		// 根据不同的最新、最热、我的文档、文档收藏，切换获取不同的Dao
		if (
				tag.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_new)))
			setNewDocDao();
		else if (tag
				.equals(ResourceUtils.getString(R.string.doc_fragment_tag_all_hot)))
			setHotDocDao();
		else if (tag
				.equals(ResourceUtils.getString(R.string.doc_fragment_tag_collect)))
			setCollectDocDao();
		else if (tag
				.equals(ResourceUtils.getString(R.string.doc_fragment_tag_publish)))
			setPublishDocDao();
	}
	
	public void updateDao(){
		// Resets the request to page 1 and reads DocDirController.rule_id at call time, so calling
		// this after that value changes sends the new value; the URL and bean type set by the
		// constructor stay as they are.
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}

	// 设置新添加知识文档的dao请求的参数、地址、json数据的对应对象，此时可以获取当前页的列表信息
	private void setNewDocDao() {
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/newest"));
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}

	// 设置最热的知识文档dao请求的参数、地址、json数据的对应对象，此时可以获取当前页的列表信息
	private void setHotDocDao() {
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/hotest"));
		dao.setParams(RequestParams.get_ALL_DOC(1, DocDirController.rule_id));
	}

	// 设置收藏的知识文档dao请求的参数、地址、json数据的对应对象，此时可以获取当前页的列表信息
	private void setCollectDocDao() {
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/myfavorite"));
		// Collected and published lists pass an empty string in place of DocDirController.rule_id,
		// so they never read that value.
		dao.setParams(RequestParams.get_ALL_DOC(1, ""));
	}

	// 设置我的文档Dao请求的参数、地址、json数据的对应对象，此时可以获取当前页的列表信息
	private void setPublishDocDao() {
		dao.setJsonBean(DocBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/mypublish"));
		dao.setParams(RequestParams.get_ALL_DOC(1, ""));
	}

	/**
	 * 初始化后完成实体类中各项属性初始化完成后Dao中数据的装载
	 * @param list 内部装载json数据的列表
	 * @param adapter 装载列表列表项与UI显示一一对应的适配器
	 * @param baseView 展示的UI对应视图
	 */
	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		// Stores the caller's list, adapter and view on the same DAO that getDao returns.
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	// 获取装载好的Dao
	public SimpleFragmentDao getDao() {
		return dao;
	}

	// 获取拼装好的Dao的基础上，进行分页（Page）请求，通过请求地址、请求参数、json数据对应的对象和UI对象的四个请求条件，获取概要数据
	public void requestData(SimpleFragmentDao dao) {
		// Uses the DAO passed in, not necessarily this controller's own; Mode.BOTH enables pulling
		// from both the start and the end of the list, and getBaseListView returns null until this
		// has run.
		baseListView = new BaseListView(fragment.getActivity(),new SimpleFragmentController(dao),PullToRefreshBase.Mode.BOTH);
	}

	// 获取BaseListView实体
	public BaseListView getBaseListView() {
		return baseListView;
	}

	// 进行docId所对应的具体知识文档信息的请求，但此时得到的数据是原始的字符编码串，是http请求得到的json数据，没有被分装成Bean对象
	public void requestDocDetail(BaseLoadRequestHandler requestHandle,
			String doc_id) {
		// 任务请求,请求地址、参数、
		requestHandle.sendRequest(RequestTask.getUrl("doc/detail"),
				RequestParams.get_Doc_Detail(doc_id));
	}

	// 将json数据封装成jsonBean
	public DocDetailBean parseDetailBean(String result) {
		// Any exception from parsing is caught and dropped, so a malformed or empty result yields
		// null and callers must check for it.
		try {
            return JsonUtils.parseToObjectBean(result, DocDetailBean.class);
		} catch (Exception e) {
		}
		return null;
	}
}
