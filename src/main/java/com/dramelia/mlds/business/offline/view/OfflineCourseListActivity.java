/*
 * Lists the chapters and sections of one offline course, chosen by the "course_id" extra, in a
 * list whose groups stay expanded. From the list the user can open a downloaded section or select
 * sections and delete them. Chapter data is read on a worker thread, and setListHandler rebuilds
 * the adapter on the main thread: message 0 follows the first load and message 1 follows a
 * deletion. Download broadcasts for this course go to the adapter, and download and delete
 * requests go to the bound download service through myBinder. Opening a finished section decrypts
 * its file on a worker thread, after which enCryHandler starts study. On leaving, the share of
 * studied sections is returned as a percentage.
 */
package com.dramelia.mlds.business.offline.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.adapter.OfflineCourseListAdapter;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.controller.OfflineCourseController;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadService;
import com.dramelia.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.dramelia.mlds.business.offline.controller.OfflineStudyController;
import com.dramelia.mlds.common.base.activity.SimpleActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.base.view.prompt.BasePromptView;
import com.dramelia.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.dramelia.mlds.common.myview.dialog.MyDialog;
import com.dramelia.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.dramelia.mlds.common.utils.ActivityUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.common.utils.aes.AESUtils;
import com.dramelia.mlds.component.download.back.MultiDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 离线课程中课程下载列表
 *
 */
public class OfflineCourseListActivity extends SimpleActivity
	implements ExpandableListView.OnChildClickListener,PromptOnclickCallBack
{

	private ImageView back_btn;
	private LinearLayout layDelete;
	private LinearLayout layout_course_all_check;
	private LinearLayout layout_course_check_download;
	private RelativeLayout layout_course_hint;
	private Button delete_btn;
	private ExpandableListView dir_expandableListView;
	private BasePromptView promptView;
	private OfflineCourseListAdapter adapter;
	private OfflineCourseController controller;
	
	private TextView txt_course_all_check;
	
	
	/**
	 * Whether every section is checked; the all-check click inverts it, then replaces it with the
	 * state the adapter reports back.
	 */
	private boolean isAllCheck;
	/**
	 * True while delete-selection mode is on. clickDeleteBtn flips it, and onChildClick uses it to
	 * decide whether a tap selects a section for deletion or opens it.
	 */
	private boolean idOpenDelete = false;
	
	/**
	 * Null until the first background load finishes. Worker threads replace the whole list, and
	 * the handlers, onChildClick and pressBack read it.
	 */
	private List<OfflineCourseChapterBean> parentBeans;
	
	/**
	 * Filled from the "course_id" intent extra. It filters download broadcasts and the query that
	 * waits for a section's crypt state.
	 */
	public String course_id = "";
	
	/**
	 * Percentage of studied sections sent back by pressBack. It keeps its earlier value, 0 at
	 * first, when the course has no sections.
	 */
	private int progress;
	
	/**
	 * Null until onServiceConnected runs; stopDownload, nextDownload and startDelete call it
	 * without checking.
	 */
	private OfflineDownloadServiceIBinder myBinder;
	
	public UserBean userBean;
	
	public static final int CARCHCOURSECODE = 50009;
	

	/**
	 * Created on the main thread, so it applies worker-thread results to the views there. It
	 * builds a fresh adapter on every message, which drops any check or delete-selection state
	 * held by the old one.
	 */
	@SuppressLint("HandlerLeak")
	Handler setListHandler = new Handler() {
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			
			adapter = new OfflineCourseListAdapter(mContext, parentBeans);
			dir_expandableListView.setAdapter(adapter);
			// Read right after setAdapter, while every group is still collapsed, so the flat item
			// count equals the number of groups.
			int groupCount = dir_expandableListView.getCount();
			dir_expandableListView.setGroupIndicator(null);
			for (int i = 0; i < groupCount; i++)
			{
				dir_expandableListView.expandGroup(i);
			}
			if(msg.what == 1)
			{
				loadDialog.loadDialogDismiss();
			}
			
			// Happens after either load. When no chapters remain, the caller gets a "delete"
			// result and the screen closes.
			if(parentBeans.size() == 0)
			{
				Intent intent = new Intent();
				intent.putExtra("delete", "delete");
		    	setResult(RESULT_OK, intent);
				ActivityUtils.finishActivity(mContext);
			}
			
			
			if(msg.what == 0)
			{
				layout_course_hint.setVisibility(View.GONE);
				dir_expandableListView.setVisibility(View.VISIBLE);
			}else if(msg.what == 1)
			{
				// Deleting is confirmed from the delete bar, which is shown only in delete mode,
				// so this toggle turns that mode off again.
				clickDeleteBtn();
			}
		};
	};
	private OfflineStudyController studyController;
	@Override
	public int getLayout()
	{
		
		return R.layout.carch_course_dir_list;
	}
	
	@Override
	protected void initView()
	{
		layDelete = (LinearLayout)findViewById(R.id.course_detail_bottom_layout);
		back_btn = (ImageView)findViewById(R.id.back_btn);
		dir_expandableListView = (ExpandableListView)findViewById(R.id.dir_expandableListView);
		layout_course_all_check = (LinearLayout)findViewById(R.id.layout_course_all_check);
		layout_course_check_download = (LinearLayout)findViewById(R.id.layout_course_check_download);
		txt_course_all_check = (TextView)findViewById(R.id.txt_course_all_check);
		delete_btn = (Button)findViewById(R.id.delete_btn);
		
		// The prompt view gets this activity as its click callback; its retry area reaches onClick
		// as layout_prompt.
		promptView = new BasePromptView(OfflineCourseListActivity.this, this);
		layout_course_hint = (RelativeLayout)findViewById(R.id.layout_course_hint);
		layout_course_hint.addView(promptView.getPromptView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
	}
	
	@Override
	protected void initEvent()
	{
		
		controller = new OfflineCourseController(this);
		studyController = new OfflineStudyController(OfflineCourseListActivity.this);
		// The most recently stored user; its organisation and id scope the crypt-state query in
		// onChildClick.
		userBean = DataSupport.findLast(UserBean.class);
		
		Intent get_intent = getIntent();
		if(get_intent != null)
		{
			course_id = get_intent.getStringExtra("course_id");
		}
		
		back_btn.setOnClickListener(this);
		layout_course_all_check.setOnClickListener(this);
		layout_course_check_download.setOnClickListener(this);
		layout_course_hint.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		dir_expandableListView.setOnChildClickListener(this);
		// Always reporting the click as handled stops groups from collapsing, so the expansion
		// done in setListHandler stays.
		dir_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				
				return true;
			}
		});
		
		// The load starts before the receiver is registered and the service is bound. The receiver
		// ignores broadcasts until an adapter exists, and myBinder is set only once binding
		// completes.
		loadDir();
		registerReceiver(downloadReceiver, new IntentFilter("com.zxy.mlds.business.cach.CourseDownloadService.stopDownload"));
		Intent bindSeriver = new Intent(OfflineCourseListActivity.this,OfflineDownloadService.class);
		bindService(bindSeriver, connection, Context.BIND_AUTO_CREATE);
	}
	/**
	 * 广播接受器
	 * 
	 */
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts that arrive before the first load, carry no extras or name another course
			// are dropped. Only this course's broadcasts pass their state and intent to the
			// adapter.
			if(adapter != null)
			{
				Bundle bundle=intent.getExtras();
				if(bundle!=null)
				{
					String download_coursetId=bundle.getString("course_id");
					boolean iSOk = !download_coursetId.equals(course_id);
					if(iSOk)
					{
						return;
					}
				}else
				{
					return;
				}
				
				String state = intent.getStringExtra("state");
				adapter.download_Broadcast(state, intent);
			}
			
		}
	};
	
	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The service's binder is cast to its own type. onServiceDisconnected leaves this
			// reference unchanged.
			myBinder = (OfflineDownloadServiceIBinder) service;
		}
	};
	/**
	 * Shows the loading prompt and hides the list and the delete bar until setListHandler receives
	 * message 0.
	 */
	private void loadDir()
	{
		promptView.displayLoad();
		layout_course_hint.setVisibility(View.VISIBLE);
		layDelete.setVisibility(View.GONE);
		dir_expandableListView.setVisibility(View.GONE);
		setListViewData();
	}
	
	private void setListViewData()
	{
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Assigned before the message is sent, so the handler sees the new list.
				parentBeans = controller.getChapterBeans();
				setListHandler.sendEmptyMessage(0);
			}
		}).start();
		
	}
	
	@Override
	public SimpleControllerImpl getController()
	{
		return controller;
	}
	
	@Override
	public void refresh(int promptType)
	{
		
	}
	
	/**
	 * Forwards to the download service and requires the service to be bound first.
	 */
	public void stopDownload(String user_id,String downFile_id,String pauseOrWaitting)
	{
		myBinder.stopDownload(user_id, downFile_id,pauseOrWaitting);
	}
	
	public void nextDownload(String user_id,String course_id)
	{
		myBinder.nextDownload(user_id, course_id);
	}
	
	@Override
	public void onClick(View v)
	{
		int count;
		
		switch (v.getId())
		{
		case R.id.back_btn:
			pressBack();
			break;
		case R.id.delete_btn:
			clickDeleteBtn();
			break;
		case R.id.layout_course_all_check:
			if(adapter != null)
			{
				// Asks for the opposite state; the adapter's return value decides the label, so
				// the text follows what was really applied.
				isAllCheck = !isAllCheck;
				isAllCheck = adapter.setAllCheckBox(isAllCheck);
				if(isAllCheck)
				{
					txt_course_all_check.setText(getString(R.string.offline_fragment_cancle_check_btn));
				}else
				{
					txt_course_all_check.setText(getString(R.string.offline_fragment_delete_all_btn));
				}
				
			}
			
			break;
		case R.id.layout_course_check_download:
			// Counts the sections selected for deletion. With none selected a toast is shown;
			// otherwise the user must confirm.
			count = adapter.getCountDelete();
			if(count == 0)
			{
				ToastUtils.show(mContext, R.string.offline_fragment_delete_empty_hint);
			}else
			{
				sureDete(count);
			}
			break;
		case R.id.layout_prompt:
			// Retrying from the load prompt needs a network connection; otherwise only a toast is
			// shown.
			if(!PhoneUtils.isNetworkOk(this))
			{
				ToastUtils.show(OfflineCourseListActivity.this, preStr(R.string.common_network_wrong));
				return;
			}else
			{
				
				loadDir();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Asks for confirmation before deleting. Every "%s" in the hint text becomes the count; for
	 * example, 3 selected sections gives a hint with "3" in that place. Only the right button goes
	 * on to startDelete.
	 */
	private void sureDete(int count)
	{
		final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext,true);
		popupWindow.showPopup(popupWindow.getContentView());
		
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		
		popupWindow.getContent().setText(
				ResourceUtils.getString(R.string.offline_detail_course_delete_hint).replace("%s", String.valueOf(count))
				);
		
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});
		
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener()
		{

				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					startDelete();
				}
		});
	}
	
	
	private void pressBack()
	{
		// 列表还没有加载出来时直接返回，不带回进度
		if (parentBeans == null)
		{
			ActivityUtils.finishActivity(mContext);
			return;
		}
		
		Intent intent = new Intent();
		intent.putExtra("study", "study");
		
		// Counts every section and those whose study flag is "studyed".
		int allChild = 0;
		int allStudycChild = 0;
		for (OfflineCourseChapterBean parentBean : parentBeans)
		{
			for(OfflineCourseSectionBean childBean:parentBean.getChildBeans())
			{
				allChild++;
				if(childBean.getIsStudy().equals("studyed"))
				{
					allStudycChild ++ ;
				}
			}
		}
		
		try
		{
			// Integer division rounds down: 3 studied out of 7 gives 300/7 = 42. With zero
			// sections the division throws, and the catch keeps the previous progress.
			progress = allStudycChild * 100 /allChild;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		intent.putExtra("progress", progress);
    	setResult(RESULT_OK, intent);
		ActivityUtils.finishActivity(mContext);
	}
	
	/**
	 * Switches between edit and delete-selection mode. It sets the button label and the bottom
	 * bar, and passes the new mode to the adapter, which is the inverse of the value before the
	 * flip.
	 */
	private void clickDeleteBtn()
	{
		
		if(idOpenDelete)
		{
			delete_btn.setText(preStr(R.string.offline_fragment_edit_btn));
			layDelete.setVisibility(View.GONE);
			if(adapter != null)
			{
				adapter.selectDelete(!idOpenDelete);
			}
		}else
		{
			delete_btn.setText(preStr(R.string.offline_fragment_cancle_btn));
			layDelete.setVisibility(View.VISIBLE);
			if(adapter != null)
			{
				adapter.selectDelete(!idOpenDelete);
			}
		}
		
		idOpenDelete = idOpenDelete ? false : true;
	}
	
	/**
	 * Shows the loading dialog and deletes on a worker thread. setListHandler message 1 then
	 * dismisses the dialog and rebuilds the list.
	 */
	private void startDelete()
	{
		loadDialog.getDialog().setMessageText(preStr(R.string.common_dialog_delete_txt));
		loadDialog.loadDialogShow();
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				for (OfflineCourseChapterBean parentBean : parentBeans)
				{
					List<OfflineCourseSectionBean> delete_childBeans = new ArrayList<OfflineCourseSectionBean>();
					for(OfflineCourseSectionBean childBean:parentBean.getChildBeans())
					{
						if(childBean.isSelectDelete())
						{
							delete_childBeans.add(childBean);
							// For each selected section this removes its stored record, its
							// download records for the same organisation, user and file id, and
							// its download in the service. It then deletes both the plain file and
							// the encrypted file.
							childBean.delete();
							String child_id = childBean.getChild_id();
							String user_id = childBean.getUser_id();
							DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ? and downFile_id = ?", childBean.getOrgName(),user_id,child_id);
							myBinder.deleteDownload(user_id,child_id);
							String saveLocalUrl = childBean.getSavelocalUrl();
							deleteSDFile(saveLocalUrl);
							String crptylocalUrl = childBean.getSavelocalUrlEncrpit();
							deleteSDFile(crptylocalUrl);
						}
					}
					// 显示中的列表只在主线程里换新，这里不改动它
					if(parentBean.getChildBeans().size() == delete_childBeans.size())
					{
						parentBean.delete();
					}
				}
				// Reloads from storage instead of trimming the shown list, so the handler gets the
				// state that was really saved.
				parentBeans = controller.getChapterBeans();
				setListHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Deletes the file only if it exists, so paths that were never written are skipped.
	 */
	private void deleteSDFile(String path)
	{
		File file = new File(path);
		if(file != null && file.exists())
		{
			file.delete();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key goes through pressBack as well, so the study progress result is
		// set either way.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			pressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Set before a message is posted to enCryHandler, which uses them to start study.
	 */
	private OfflineCourseChapterBean current_chapterBean;
	private OfflineCourseSectionBean current_sectionBean;
	/**
	 * In delete mode a tap toggles the section's selection. Otherwise a finished download is
	 * decrypted and opened, and any other state goes to the adapter's pausePerClick. Returning
	 * false leaves the click unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			final int
			groupPosition, final int childPosition, long id)
	{
		
		if(!idOpenDelete)
		{
			final OfflineCourseChapterBean chapterBean = parentBeans.get(groupPosition);
			final OfflineCourseSectionBean sectionBean = chapterBean.getChildBeans().get(childPosition);
			if(sectionBean.getDown_state().equals("finish"))
			{
				// If the loading dialog is dismissed while decryption runs, the decrypted plain
				// file is removed and cancleCrypt is set. Other code can read that flag through
				// isCancleCrypt.
				loadDialog.getDialog().setDismissImpl(new MyDialog.DialogDismissImpl()
				{
					
					@Override
					public void dismissControll()
					{
						File file = new File(sectionBean.getSavelocalUrl());
						if(file != null && file.exists())
						{
							file.delete();
						}
						cancleCrypt = true;
					}
				});
				loadDialog.getDialog().setMessageText(preStr(R.string.common_dialog_load_txt));
				loadDialog.loadDialogShow();
				// Cleared for each new open, so a cancel from an earlier open does not carry over.
				cancleCrypt = false;
				
				if(!sectionBean.getType().equals("m") && !sectionBean.getType().equals("p"))
				{
					// Only m and p sections are downloaded; the others have no file to wait for
					current_chapterBean = chapterBean;
					current_sectionBean = sectionBean;
					enCryHandler.sendEmptyMessage(0);
				}else if(sectionBean.getCryptState().equals("decrypt"))
				{
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							List<OfflineCourseSectionBean> childBeans;
							// Wait until the section has been stored encrypted again
							while(true)
							{
								childBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and child_id = ?", userBean.getLogin_org(),userBean.getMy_id(),course_id,sectionBean.getChild_id()).find(OfflineCourseSectionBean.class);
								
								if(childBeans != null)
								{
									if(childBeans.size() > 0)
									{
										if(childBeans.get(0).getCryptState().equals("encrypt"))
										{
											break;
										}
									}
								}
							}
							
							// Keeps the in-memory bean in step with the stored state the loop just
							// saw.
							chapterBean.getChildBeans().get(childPosition).setCryptState("encrypt");
							String saveLocalUrl = sectionBean.getSavelocalUrl();
							String savelocalUrlEncrpit = sectionBean.getSavelocalUrlEncrpit();
							try
							{
								// Writes the decrypted content of the encrypted copy to the plain
								// path. Success posts 0 to open the section; any exception posts
								// 1.
								AESUtils.decryptFile(savelocalUrlEncrpit, saveLocalUrl, "zgh");
								current_chapterBean = parentBeans.get(groupPosition);
								current_sectionBean = chapterBean.getChildBeans().get(childPosition);
								enCryHandler.sendEmptyMessage(0);
							} catch (Exception e)
							{
								e.printStackTrace();
								enCryHandler.sendEmptyMessage(1);
							}
						}
					}).start();
					
				}else
				{
					// The section is already stored encrypted, so it is decrypted at once, with
					// the same success and failure messages.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							String saveLocalUrl = sectionBean.getSavelocalUrl();
							String savelocalUrlEncrpit = sectionBean.getSavelocalUrlEncrpit();
							try
							{
								AESUtils.decryptFile(savelocalUrlEncrpit, saveLocalUrl, "zgh");
								current_chapterBean = parentBeans.get(groupPosition);
								current_sectionBean = chapterBean.getChildBeans().get(childPosition);
								enCryHandler.sendEmptyMessage(0);
							} catch (Exception e)
							{
								e.printStackTrace();
								enCryHandler.sendEmptyMessage(1);
							}
						}
					}).start();
				}
				
			}else
			{
				// Sections whose download is not finished are passed to the adapter.
				adapter.pausePerClick(groupPosition, childPosition);
			}
		}else
		{
			adapter.deletePerClick(groupPosition, childPosition);
		}
		return false;
	}
	
	/**
	 * Runs on the main thread after decryption. Message 1 ends the wait with an error toast; any
	 * other message opens the current section through studyController.
	 */
	@SuppressLint("HandlerLeak")
	Handler enCryHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				// 解密失败，关闭等待框并提示
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, preStr(R.string.loading_fail));
				return;
			}
			studyController.study(current_chapterBean, current_sectionBean);
		};
	};
	/**
	 * True once the user dismisses the loading dialog during decryption; reset to false at the
	 * start of each open.
	 */
	private boolean cancleCrypt;

	/**
	 * Null until the first load reaches setListHandler.
	 */
	public OfflineCourseListAdapter getAdapter()
	{
		return adapter;
	}
	
	public boolean isCancleCrypt()
	{
		return cancleCrypt;
	}
	
	@Override
	protected void onDestroy()
	{
		// Any exception is printed so that super.onDestroy still runs; an exception from
		// unregistering also skips the unbind.
		try
		{
			unregisterReceiver(downloadReceiver);
			unbindService(connection);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
