/*
 * Groups file helpers: recursive delete, bitmap writing with the format chosen by file suffix, and
 * a streaming copy through a Cipher that DESUtils and AESUtils use for files. The three
 * delete*Download methods take the current user as the last UserBean row in LitePal and clear
 * folders whose paths come from GlobalConstants; with no such row they do nothing.
 */
package com.dramelia.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.constant.GlobalConstants;
import com.dramelia.mlds.component.download.back.MultiDownloadInfo;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 文件大小（字节），不存在时为0 */
	public static int getFileByte(File file) {
		return (int) file.length();
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles is null for plain files, which ends the recursion; children are deleted first
		// because delete only removes empty folders.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** 保存图片到sd卡的图片目录，文件名为name.jpg */
	public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
		writeBitmap(bitmap, new File(Environment.getExternalStorageDirectory() + "/ltzm/zxy/image/", name + ".jpg"));
	}

	/** 删除当前用户已下载和已解密的文档 */
	public static void deleteDocDownload(Context context) {
		// The context argument is not read; with no stored user, nothing is deleted.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null) {
			deleteFile(new File(GlobalConstants.saveDocDownedFileDir(userBean)));
			deleteFile(new File(GlobalConstants.saveDocCarchFileDir(userBean)));
		}
	}

	/** 删除当前用户下载的课程文件及下载记录表中的数据 */
	public static void deleteCourseDownload(Context context) {
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null) {
			deleteFile(new File(GlobalConstants.saveDownedCourseDir(userBean)));
			// Only rows matching this user's login org and id are removed, so records of other
			// accounts stay.
			DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ?", userBean.getLogin_org(),
					userBean.getMy_id());
		}
	}

	/** 删除课程中在线查看时下载的文档缓存（course/carch/） */
	public static void deleteCourseDocDownload(Context context) {
		UserBean userBean = DataSupport.findLast(UserBean.class);
		if (userBean != null) {
			deleteFile(new File(GlobalConstants.saveDownedCourseDir(userBean) + "carch"));
		}
	}

	/** 把图片写入文件（png后缀存为PNG，其他存为JPEG），目录不存在时创建 */
	static void writeBitmap(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The suffix test is made on the lower-cased name, so ".PNG" also gives PNG; the
			// quality of 90 only affects JPEG.
			bitmap.compress(file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** 文件经过加解密器复制一份（DESUtils、AESUtils 共用） */
	public static void copy(String srcPath, String destPath, Cipher cipher) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		try {
			// Closing the CipherOutputStream runs doFinal and writes the cipher's last bytes; the
			// nested try still closes the input when the destination can't be opened.
			OutputStream out = new CipherOutputStream(new FileOutputStream(destPath), cipher);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
