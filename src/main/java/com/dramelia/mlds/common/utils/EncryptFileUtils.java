/*
 * Encrypts or decrypts one named document file on a worker thread and reports the result through a
 * Handler. service_type 0 encrypts the file from the user's downloading directory into the
 * downloaded directory and then deletes the source. service_type 1 decrypts the file from the
 * downloaded directory into the cache directory. After encryption, the handler starts decryption
 * only when a static callback is set and no cached copy exists, and it saves downedDocBean. After
 * decryption, it broadcasts DEC_FINISH when that is set and passes docDetail to both static
 * callbacks. A failure on either thread closes the BaseActivity loading dialog and shows a toast.
 */
package com.dramelia.mlds.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dramelia.mlds.business.doc.bean.DocDetailBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineDocInfoBean;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 文件加密解密的工具类
 */
public class EncryptFileUtils {

    /**
     * 文档更新入口
     */
    public interface UpDateDocDetailBeanInter {
        /**
         * Called on the handler's thread when decryption completes. The argument is docDetail,
         * which is null for instances made with the second constructor.
         */
        void updateDocDetailBean(DocDetailBean docDetail);
    }

    /**
     * 更新文档信息的回调接口1
     */
    public static UpDateDocDetailBeanInter upDateDocDetailBeanInter1 = null;

    /**
     * 更新文档信息的回调接口2
     */
    public static UpDateDocDetailBeanInter upDateDocDetailBeanInter2 = null;

    public static final String SERVICE_TYPE = "service_type";

    /**
     * 解密完成后发送广播的action
     */
    private String DEC_FINISH;

    /**
     * 加密线程
     */
    private Thread secThread;

    /**
     * 解密线程
     */
    private Thread decThread;

    /**
     * This context is used for broadcasts and toasts. The failure branch casts it to BaseActivity,
     * so a different Context fails there.
     */
    private Context mContext;

    /**
     * 下载完成的文档信息
     */
    private OfflineDocInfoBean downedDocBean;

    /**
     * 文档信息
     */
    private DocDetailBean docDetail;

    /**
     * 当前服务的类型,0 ：加密服务; 1：解密服务
     */
    private int service_type;

    /**
     * 要进行加密或解密的文件名字
     */
    private String successFileName;

    /**
     * Use this constructor for the download flow. DEC_FINISH stays null, so this instance never
     * sends a broadcast.
     */
    public EncryptFileUtils(Context context, DocDetailBean docDetail,
                            OfflineDocInfoBean downedDocBean, int service_type, String successFileName) {
        this.mContext = context;
        this.docDetail = docDetail;
        this.downedDocBean = downedDocBean;
        this.service_type = service_type;
        this.successFileName = successFileName;
    }

    /**
     * Use this constructor for decrypt-only use. docDetail and downedDocBean stay null, so
     * callbacks receive null and nothing is saved.
     */
    public EncryptFileUtils(Context context, String successFileName, int service_type, String DEC_FINISH) {
        this.mContext = context;
        this.service_type = service_type;
        this.DEC_FINISH = DEC_FINISH;
        this.successFileName = successFileName;
    }

    /**
     * 根据服务类型开始加密或解密
     */
    public void onStartCommand() {
        // Any other service_type starts no thread, and both thread getters then return null.
        if (service_type == 0) {
            secThread = new Thread(sec_runnable);
            secThread.start();
        } else if (service_type == 1) {
            decThread = new Thread(dec_runnable);
            decThread.start();
        }
    }

    /**
     * This is null unless onStartCommand ran with service_type 0.
     */
    public Thread getSecThread() {
        return secThread;
    }

    /**
     * The handler may also set this after encryption, so it can change after onStartCommand
     * returns.
     */
    public Thread getDecThread() {
        return decThread;
    }

    /**
     * 加密的线程
     */
    Runnable sec_runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The most recently stored UserBean chooses the per-user directories for both the
                // source and the target.
                UserBean userBean = DataSupport.findLast(UserBean.class);
                File file = new File(GlobalConstants.saveDocDownedFileDir(userBean));
                // The target directory is created before encryptFile writes into it.
                if (!file.exists()) {
                    file.mkdirs();
                }

                DESUtils.encryptFile(GlobalConstants.saveDocDowningFileDir(userBean) + successFileName,
                        GlobalConstants.saveDocDownedFileDir(userBean) + successFileName, "KEY_HERE");

                File fromFile = new File(GlobalConstants.saveDocDowningFileDir(userBean) + successFileName);
                // The source is deleted only after encryptFile returns normally; on an exception
                // it is kept. The delete result is ignored.
                fromFile.delete();

                // 加密完成后，再开始解密
                Message message = new Message();
                // This hands control to the handler, which may start decryption next.
                message.what = 69909;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including one from the UserBean lookup or from making
                // directories, is reported as the shared failure message.
                handler.sendEmptyMessage(69911);
            }
        }
    };

    /**
     * 解密的线程
     */
    Runnable dec_runnable = new Runnable() {
        @Override
        public void run() {
            try {
                UserBean userBean = DataSupport.findLast(UserBean.class);
                File file = new File(GlobalConstants.saveDocCarchFileDir(userBean));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // This reads the encrypted copy in the downloaded directory and leaves it in
                // place; only a decrypted copy is written to the cache directory.
                DESUtils.decryptFile(GlobalConstants.saveDocDownedFileDir(userBean) + successFileName,
                        GlobalConstants.saveDocCarchFileDir(userBean) + successFileName, "KEY_HERE");

                // 解密完成后，再通知主界面更新状态信息
                Message message = new Message();
                // The handler then broadcasts and calls the callbacks.
                message.what = 69910;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(69911);
            }
        }
    };

    /**
     * 判断缓存目录中的文件是否存在
     *
     * @param fileName
     * @return
     */
    private boolean isCarchFileExit(String fileName) {
        // Exceptions are swallowed and reported as false, so a failed lookup leads to decryption
        // running again.
        boolean isExit = false;
        try {
            UserBean userBean = DataSupport.findLast(UserBean.class);
            File file = new File(GlobalConstants.saveDocCarchFileDir(userBean) + fileName);
            isExit = file.exists();
        } catch (Exception e) {
        }
        return isExit;
    }

    /**
     * 加密解密文件的时，用来更新界面
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds this object, so
        // the worker threads' messages are handled there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Decryption follows encryption only when a callback is set. If a cached copy
                // already exists, decryption is skipped and the completion message is sent
                // directly.
                case 69909:
                    if (EncryptFileUtils.upDateDocDetailBeanInter1 != null) {
                        if (!isCarchFileExit(successFileName)) {
                            decThread = new Thread(dec_runnable);
                            decThread.start();
                        } else {
                            Message message = new Message();
                            message.what = 69910;
                            handler.sendMessage(message);
                        }
                    }
                    // This runs only when upDateDocDetailBeanInter1 is null, so the two blocks
                    // exclude each other and decryption starts at most once. With neither callback
                    // set, nothing is decrypted and no broadcast is sent.
                    if (EncryptFileUtils.upDateDocDetailBeanInter2 != null
                            && EncryptFileUtils.upDateDocDetailBeanInter1 == null) {
                        if (!isCarchFileExit(successFileName)) {
                            decThread = new Thread(dec_runnable);
                            decThread.start();
                        } else {
                            Message message = new Message();
                            message.what = 69910;
                            handler.sendMessage(message);
                        }
                    }

                    // 下载完成列表
                    if (downedDocBean != null) {
                        // The save runs whether or not decryption was started.
                        downedDocBean.save();
                    }
                    break;
                case 69910:
                    // Only instances built with a non-empty DEC_FINISH broadcast. The receiver
                    // finds the file name in the "successFileName" extra.
                    if (!TextUtils.isEmpty(DEC_FINISH)) {
                        Intent intent = new Intent();
                        intent.setAction(DEC_FINISH);
                        intent.putExtra("successFileName", successFileName);
                        mContext.sendBroadcast(intent);
                    }

                    // Both callbacks are called when both are set, and each gets the same
                    // docDetail.
                    if (EncryptFileUtils.upDateDocDetailBeanInter1 != null) {
                        EncryptFileUtils.upDateDocDetailBeanInter1.updateDocDetailBean(docDetail);
                    }
                    if (EncryptFileUtils.upDateDocDetailBeanInter2 != null) {
                        EncryptFileUtils.upDateDocDetailBeanInter2.updateDocDetailBean(docDetail);
                    }
                    break;
                // This handles failure from either worker thread. mContext must be a BaseActivity,
                // or the cast on the next line throws ClassCastException.
                case 69911:
                    // 加密或解密失败，关闭等待框并提示
                    ((BaseActivity) mContext).loadDialog.loadDialogDismiss();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.doc_detail_head_look_refail));
                    break;
                default:
                    break;
            }
        }

    };

}
