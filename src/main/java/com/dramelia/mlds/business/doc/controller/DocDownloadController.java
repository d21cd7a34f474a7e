/*
 * Opens the document shown in DocDetailActivity in one of three ways: reuse a finished encrypted
 * copy, wait for one in progress, or fetch the file's length and download it over Wi-Fi, then hand
 * it to EncryptFileUtils. Three per-user directories (downing, downed, carch) hold files under the
 * same encrypted name. Which of those files exist, and whether the downed and carch byte counts
 * match, picks the branch in downloadFile. LoadDocLengthRun and FrontDownload both receive this
 * controller as callback. getDocSize stores the size that startDownloadDoc passes to the download
 * and that startEncryptFile(0) records.
 */
package com.dramelia.mlds.business.doc.controller;

import android.content.Intent;
import android.os.Bundle;

import com.dramelia.mlds.business.doc.view.DocDetailActivity;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.common.utils.DESUtils;
import com.dramelia.mlds.common.utils.EncryptFileUtils;
import com.dramelia.mlds.common.utils.FileUtils;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.download.NetWork2G3G4G;
import com.dramelia.mlds.component.download.front.FrontDownload;
import com.dramelia.mlds.component.download.front.LoadDocLengthRun;
import com.dramelia.mlds.component.media.MediaPlayBean;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;

import org.litepal.crud.DataSupport;

public class DocDownloadController implements FrontDownload.FrontDownloadImpl,LoadDocLengthRun.DocDownloadImpl{
	
	private DocDetailActivity activity;
	private String secDownedPath;
	private String secDowningPath;
	private String secCarchPath;
	private String view_url;
	private int fileSize;
	private String decFileName;
	private String expendName;
	private UserBean userBean;
	
	/**
	 * Captures the last stored UserBean and derives all three directories from it. The local file
	 * name is built once here, so every later path for this document uses the same name.
	 */
	public DocDownloadController(DocDetailActivity activity) {
		super();
		this.activity = activity;
		userBean = DataSupport.findLast(UserBean.class);
		secDownedPath = GlobalConstants.saveDocDownedFileDir(userBean);
		secDowningPath = GlobalConstants.saveDocDowningFileDir(userBean);
		secCarchPath = GlobalConstants.saveDocCarchFileDir(userBean);
		view_url = activity.getDetailBean().getView_url();
		if(!StringUtils.isEmpty(view_url)){
			// Takes the text after the last dot, e.g. ".../file.pdf" gives "pdf". With no dot,
			// lastIndexOf returns -1, the start becomes 0 and the whole URL is used.
			expendName = view_url.substring(view_url.lastIndexOf(".")+1);
			// The "name.ext" string is DES-encrypted, and "/" is replaced with "$" so the result
			// stays a single path segment. When view_url is empty this line is skipped and
			// decFileName stays null, which is why downloadFile and startDownloadDoc check
			// view_url first.
			decFileName = DESUtils.encryptStr(activity.getDetailBean().getName()+"."+expendName,"12312123").replace("/", "$");
		}
	}
	
	public void downloadFile() {
		if(StringUtils.isEmpty(view_url)){
			activity.loadDialog.loadDialogDismiss();
			ToastUtils.show(activity, ResourceUtils.getString(R.string.doc_detail_head_look_refail));
		}else{
			final String desDowningFilePath = secDowningPath + decFileName;
			final String desDownedFilePath = secDownedPath + decFileName;
			final String desCarchFilePath = secCarchPath + decFileName;
			final File fileDowning = new File(desDowningFilePath);
			final File fileDowned = new File(desDownedFilePath);
			final File fileCarch = new File(desCarchFilePath);
			// A downed file with no downing file means the download has finished. The carch copy
			// counts as complete only when its byte count equals the downed file's.
			if(fileDowned.exists()){
				if(!fileDowning.exists()){//已经下载完毕
					if(fileCarch.exists()){
						int downedFile = FileUtils.getFileByte(fileDowned);
						int carchFile = FileUtils.getFileByte(fileCarch);
						if(downedFile == carchFile){//已经加密完毕
							openDesDoc();
							activity.loadDialog.loadDialogDismiss();
						}else{//正在加密
							activity.loadDialog.loadDialogShow();
						}
					}else{//开始加密
						// The download finished but no carch copy exists yet, so encryption starts
						// with service type 1 and no offline record.
						startEncryptFile(1);
					}
				}else{
					// Both the downed and downing files exist, so only the dialog is shown and no
					// new work is started.
					activity.loadDialog.loadDialogShow();
				}
			}else{
				if(PhoneUtils.isNetworkOk(activity)){
					if(PhoneUtils.getNetworkType(activity).equals("WIFI")){
						loadDocLength();
					}else{
						activity.loadDialog.loadDialogDismiss();
						new NetWork2G3G4G(activity).show2G3G4G();
					}
				}else{
					// With no network only a toast appears; the loading dialog is not dismissed on
					// this path.
					ToastUtils.show(activity,activity.preStr(R.string.common_network_wrong));
				}
			}
		}
		
	}
	private void startEncryptFile(int service_type){
		// The dialog stays up until DocDetailActivity.updateDocDetailBean dismisses it.
		activity.loadDialog.loadDialogShow();
		OfflineDocInfoBean downedDocBean = null;
		// Type 0 follows a fresh download and builds an OfflineDocInfoBean from the user, the
		// detail bean, the file name and the fetched size. Type 1 passes null.
		if(service_type == 0){
			downedDocBean = new OfflineDocInfoBean();
			downedDocBean.setOrgName(userBean.getLogin_org());
			downedDocBean.setUser_id(userBean.getMy_id());
			downedDocBean.setAuthor(activity.getDetailBean().getCreate_user());
			downedDocBean.setType(activity.getDetailBean().getType());
			downedDocBean.setTitleName(activity.getDetailBean().getName());
			downedDocBean.setFileName(decFileName);
			downedDocBean.setSize(fileSize);
			downedDocBean.setUrl(view_url);
		}
		EncryptFileUtils efUtils = new EncryptFileUtils(activity,activity.getDetailBean(),downedDocBean,service_type,decFileName);
		efUtils.onStartCommand();
	}

	/**下载完毕
	 */
	@Override
	public void downloadSuccess() {
		//加密完成后由 EncryptFileUtils 保存本地下载的一件
		startEncryptFile(0);
	}

	@Override
	public void downloadFail() {
		ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
	}

	/**文件size
	 * @param fileSize
	 */
	@Override
	public void getDocSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**开始下载文件
	 */
	@Override
	public void startDownloadDoc() {
		// Creates the downing directory so the download has somewhere to write.
		File file = new File(secDowningPath);
		if(!file.exists()){
			file.mkdirs();
		}
		if(StringUtils.isEmpty(view_url)){
			ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_refail));
		}else{
			activity.loadDialog.loadDialogDismiss();
			// The download targets the downing directory. While a file is there, downloadFile
			// treats the document as still downloading.
			final String desFilePath = secDowningPath + decFileName;
			FrontDownload download = new FrontDownload(activity,this);
			download.startDownload(view_url, desFilePath, fileSize);
		}
		
	}
	
	public void loadDocLength(){
		// Runs the length lookup on a new thread so the network call stays off the UI thread.
		new Thread(new LoadDocLengthRun(activity,this,view_url)).start();
	}
	
	public void openDesDoc(){
		// Exact match on ".mp4". Video is played from the remote view_url, while every other type
		// opens the local carch copy in PDFActivity. Each branch clears the player's static
		// callback field before launching it.
		if(activity.getDetailBean().getType().equals(".mp4")){
			//打开vitamio播放器
			VitamioPlayActivity.mp4Impl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(activity.getDetailBean().getName());
			mediaPlayBean.setMideaUrl(activity.getDetailBean().getView_url());
			Intent MP4Intent = new Intent(activity,VitamioPlayActivity.class);
			MP4Intent.putExtra("hasLoadPup", false);
			Bundle bundle = new Bundle();  
            bundle.putSerializable("serializeEntity", mediaPlayBean); 
            MP4Intent.putExtras(bundle);
            activity.startActivity(MP4Intent);
		}else{
			PDFActivity.pdfImpl = null;
			MediaPlayBean mediaPlayBean = new MediaPlayBean();
			mediaPlayBean.setMediaTitle(activity.getDetailBean().getName());
			mediaPlayBean.setMideaUrl(secCarchPath+decFileName);
			Intent PDFIntent = new Intent(activity,PDFActivity.class);
			Bundle bundle = new Bundle();  
            bundle.putSerializable("serializeEntity", mediaPlayBean); 
            PDFIntent.putExtras(bundle);
            PDFIntent.setAction("android.intent.action.VIEW");
            activity.startActivity(PDFIntent);
		}
	}
	
}
