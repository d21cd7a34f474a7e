/*
 * Lists the offline documents the OfflineController supplies and opens a tapped one from its
 * decrypted cache copy, in a video player for ".mp4" entries and a PDF viewer for every other
 * type. Each entry has an encrypted download and a decrypted cache file, both named by
 * getFileName() under per-user directories. If the cache copy is missing or its size differs,
 * EncryptFileUtils decrypts the download again, and updateDocDetailBean opens the document. The
 * owning OfflineActivity drives edit mode through openDelete, allCheckDelete and delete, which act
 * on the isSelectDelete flags of the same list the adapter shows. initEvent must run first,
 * because it sets the controller, the list and the adapter that the other methods use.
 */
package com.dramelia.mlds.business.offline.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.adapter.OfflineDocAdapter;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.business.offline.controller.OfflineController;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.fragment.SimpleFragment;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.EncryptFileUtils;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.ListUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.media.MediaPlayBean;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OfflineDocFragment extends SimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, EncryptFileUtils.UpDateDocDetailBeanInter{
	private ListView doclistview;
	private OfflineDocAdapter adapter;
	private OfflineController controller;
	/**
	 * Only this fragment and its adapters share this list object; it is refilled in place with
	 * clear/addAll rather than replaced.
	 */
	private List<OfflineDocInfoBean> docInfoBeans;
	private OfflineActivity activity;
	/**
	 * Whether every entry is checked; after each toggle it takes the value the adapter returns.
	 */
	private boolean isAllCheck = false;
	private LinearLayout nodataLayout;
	/**
	 * The file name, title and type of the last tapped entry; openDoc reads them, also when it is
	 * called later from updateDocDetailBean, so a second tap before decryption ends changes what
	 * opens.
	 */
	private String docDownedFile; 
	private String decfileName;
	/**
	 * The most recently saved UserBean row; it picks the download and cache directories.
	 */
	private UserBean userBean;
	private String type;
	
	@Override
	public int getLayout () {
		return R.layout.offline_fragment_list;
	}

	@Override
	protected void initView() {
		doclistview = (ListView) baseView.findViewById(R.id.doc_base_listview);
		nodataLayout =(LinearLayout) baseView.findViewById(R.id.layout_no_data);
	}

	@Override
	protected void initEvent() {
		userBean = DataSupport.findLast(UserBean.class);
		activity = ((OfflineActivity)getActivity());
		controller = ((OfflineController)activity.getController());
		docInfoBeans = new ArrayList<OfflineDocInfoBean>();
		// The controller's entries are copied into a new list, so later clear() calls empty only
		// this fragment's list.
		docInfoBeans.addAll(controller.getDocInfoBean());
		// Runs before the adapter exists; an empty list already triggers the cache deletion and
		// the activity's nodaClose here.
		showPage();
		adapter = new OfflineDocAdapter(getActivity(), docInfoBeans);
		doclistview.setAdapter(adapter);
		doclistview.setOnItemClickListener(this);
		nodataLayout.setOnClickListener(this);
	}
	
	/**
	 * Called after every load, refresh and delete, so removing the last entry also clears the
	 * downloaded documents.
	 */
	private void showPage() {
		if (ListUtils.isEmpty(docInfoBeans)) {
			nodataLayout.setVisibility(View.VISIBLE);
			doclistview.setVisibility(View.GONE);
			/* 如果课文库为空，删除缓存文件 */
			FileUtils.deleteDocDownload(getActivity());
			/* 如果课件库为空，关闭功能键状态 */
			((OfflineActivity) getActivity()).nodaClose();
		} else {
			nodataLayout.setVisibility(View.GONE);
			doclistview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In delete mode a tap only toggles the row's checkbox and nothing opens.
		if(!activity.isIdOpenDelete()){
			OfflineDocInfoBean docBean = docInfoBeans.get(position);
			docDownedFile = docBean.getFileName();
			type = docBean.getType();
			decfileName = docBean.getTitleName();
			if(isDownedFileExit(docDownedFile)){
				//判断文档是否已经解密
				if (isDownCarchFileExit(docDownedFile)) {
					File fileDowned = new File(GlobalConstants
							.saveDocDownedFileDir(userBean) + docDownedFile);
					File fileCarch = new File(GlobalConstants
							.saveDocCarchFileDir(userBean) + docDownedFile);
					// Both sizes are compared as int byte counts from FileUtils.
					int downedFile = FileUtils.getFileByte(fileDowned);
					int carchFile = FileUtils.getFileByte(fileCarch);
					// The encrypted download and the decrypted cache copy are treated as complete
					// only when their sizes match. When they differ, this branch only shows the
					// loading dialog and decrypts the download again. The document then opens only
					// through updateDocDetailBean.
					if (downedFile == carchFile) {
						openDoc();
					} else {
						activity.loadDialog.loadDialogShow();
						// The result comes back through updateDocDetailBean on whatever
						// EncryptFileUtils has registered; OfflineFragment registers this fragment
						// when the document tab is selected.
						EncryptFileUtils efUtils = new EncryptFileUtils(activity,docDownedFile,1,""); 
						efUtils.onStartCommand();
					}
				} else {
					// With no cache copy at all, the download is decrypted the same way as for a
					// size mismatch.
					activity.loadDialog.loadDialogShow();
					EncryptFileUtils efUtils = new EncryptFileUtils(activity,docDownedFile,1,""); 
					efUtils.onStartCommand();
				}
			}else{
				// Without the encrypted download, nothing can be decrypted, so only a toast is
				// shown.
				ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
			}
		}else{
			adapter.setCheckBox(view);
		}
	}
	
	/**
	 * Both branches play the cache file path; only an exact ".mp4" type reaches the video player,
	 * and any other value, such as ".pdf", goes to PDFActivity.
	 */
	private void openDoc(){
		if (type.equals(".mp4")) {
			VitamioPlayActivity.mp4Impl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(decfileName);
			mediaPlayBean.setMideaUrl(GlobalConstants
					.saveDocCarchFileDir(userBean) + docDownedFile);
			Intent mediaIntent = new Intent(activity, VitamioPlayActivity.class);
			mediaIntent.putExtra("hasLoadPup", false);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			mediaIntent.putExtras(bundle);
			activity.startActivity(mediaIntent);
		} else {
			PDFActivity.pdfImpl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(decfileName);
			mediaPlayBean.setMideaUrl(GlobalConstants
					.saveDocCarchFileDir(userBean) + docDownedFile);
			Intent PDFIntent = new Intent(activity, PDFActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", mediaPlayBean);
			PDFIntent.putExtras(bundle);
			PDFIntent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(PDFIntent);
		}
	}

	/**
	 * 判断已下载的文件是否存在
	 * @param fileName
	 */
	private boolean isDownedFileExit(String fileName) {
		// An exception while building the path is swallowed and reported as false.
		boolean isExit = false;
		try {
			File file = new File(GlobalConstants
					.saveDocDownedFileDir(userBean) + fileName);
			if (file.exists())
				isExit = true;
		} catch (Exception e) {}
		return isExit;
	}
	
	/**
	 * 判断解密文件是否存在
	 * @param docCarchFile
	 */
	private boolean isDownCarchFileExit(String docCarchFile){
		boolean isExit = false;
		try {
			File file = new File(GlobalConstants
					.saveDocCarchFileDir(userBean) + docCarchFile);
			if (file.exists()) 
				isExit = true;
		} catch (Exception e) {}
		return isExit;
	}
	
	/**
	 * 设置数据
	 */
	public void setData(){
		// Unlike onRefreshDoc, this installs a fresh adapter instead of notifying the existing
		// one.
		docInfoBeans.clear();
		docInfoBeans.addAll(controller.getDocInfoBean());
		adapter = new OfflineDocAdapter(getActivity(), docInfoBeans);
		doclistview.setAdapter(adapter);
		showPage();
	}
	
	/**
	 * 获取所有是文件
	 */
	public List<?> getDownedDocBeans() {
		// The live list is returned, so the caller sees later reloads and deletions.
		return docInfoBeans;
	}
	
	/**
	 * 设置编辑状态
	 * @param isOpenDelete
	 */
	public void openDelete(boolean isOpenDelete){
		// The adapter is null until initEvent has run.
		if(adapter!=null){
			adapter.openDelete(isOpenDelete);
		}
	}
	
	public void setAllCheck(boolean isAllCheck){
		this.isAllCheck = isAllCheck;
	}
	
	/**
	 * 全选
	 * @param txt_course_all_check
	 */
	public void allCheckDelete(TextView txt_course_all_check){
		// The label follows the state before the toggle: if not all are checked, the button now
		// offers to cancel the selection.
		if(!isAllCheck){
			txt_course_all_check.setText(preStr(R.string.offline_fragment_cancle_check_btn));
		}else{
			txt_course_all_check.setText(preStr(R.string.offline_fragment_delete_all_btn));
		}
		isAllCheck = adapter.setAllCheckBox(!isAllCheck);
	}
	
	
	/**
	 * 删除文档
	 */
	public void delete(){
		/* 如果没有选择删除数据 */
		if (!hasCheckDelete()) {
			ToastUtils.show(getActivity(),
					preStr(R.string.offline_fragment_delete_empty_hint));
		} else {
			try {
				// Selected entries are collected and removed after the loop, because removing from
				// docInfoBeans inside the for-each would throw ConcurrentModificationException.
				List<OfflineDocInfoBean> deletDocBean = new ArrayList<OfflineDocInfoBean>();
				/* 遍历文档队列,获取已选择删除的文件，并删除加密和解密文件 */
				for (OfflineDocInfoBean docBean : docInfoBeans) {
					if (docBean.isSelectDelete()) {
						// The paths come from the controller's user rather than the userBean
						// field.
						File file = new File(
								GlobalConstants
										.saveDocDownedFileDir(controller
												.getUserBean())
										+ docBean.getFileName());
						File fileCarch = new File(
								GlobalConstants
										.saveDocCarchFileDir(controller
												.getUserBean())
										+ docBean.getFileName());
						if (file.exists())
							file.delete();
						if (fileCarch.exists())
							fileCarch.delete();
						// Removes the stored record by its title name.
						controller.deleteDoc(docBean.getTitleName());
						deletDocBean.add(docBean);
					}
				}
				/* 删除文档数据 */
				docInfoBeans.removeAll(deletDocBean);
				adapter.notifyDataSetChanged();
				showPage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 遍历文档队列，若出现文件删除
	 */
	private boolean hasCheckDelete() {
		// Returns true at the first selected entry; a null or empty list gives false.
		boolean hasCheck = false;
		if (docInfoBeans != null) {
			for (OfflineDocInfoBean downedDocBean : docInfoBeans) {
				hasCheck = downedDocBean.isSelectDelete();
				if (hasCheck) {
					break;
				}
			}
		}
		return hasCheck;
	}

	/**
	 * 更新文档
	 */
	@Override
	public void updateDocDetailBean(DocDetailBean docDetail) {
		// Hides the dialog shown in onItemClick, then opens the entry stored by the last tap.
		activity.loadDialog.loadDialogDismiss();
		openDoc();
	}

	/**
	 * 刷新页面
	 */
	public void onRefreshDoc(){
		// Keeps the current adapter and only notifies it after reloading the shared list.
		docInfoBeans.clear();
		docInfoBeans.addAll(controller.getDocInfoBean());
		showPage();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 重新刷新数据 */
		case R.id.layout_no_data:
			onRefreshDoc();
			// A tap on the empty view reloads, and a toast appears if the list is still empty.
			if(ListUtils.isEmpty(docInfoBeans)){
				ToastUtils.show(activity, preStr(R.string.offline_fragment_delete_empty_doc));
			}
			break;

		default:
			break;
		}
	}
	
}
