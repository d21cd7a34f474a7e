/*
 * Downloads an image over HTTP on whichever thread runs it, decodes it to a Bitmap, saves it
 * through FileCache under pic_name and reports to mHandler as SUCCESS with the bitmap or as FAIL.
 */
package com.dramelia.mlds.business.main.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.common.utils.FileCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadHeadImage implements Runnable{
    public static final int SUCCESS = 10001;
    public static final int FAIL = 10002;
    private String url;
    private Handler mHandler;
	private FileCache cache;
	private String pic_name;
	
    public LoadHeadImage(String url,Handler mHandler, Context context,String pic_name) {
    	this.url=url;
		this.mHandler = mHandler;
		cache = new FileCache(context);
		this.pic_name = pic_name;
	}

	@Override
    public void run() {
        try {
            byte[] data = getImage(url);
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                cache.saveBitmapFile(bitmap, pic_name);
                Message msg = new Message();
                msg.obj = bitmap;
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            }else{
                // Reached when the path is empty or the server answers with a status other than
                // 200.
                mHandler.sendEmptyMessage(FAIL);
            }
        }catch(Exception e) {
            // Any exception, including a malformed or null URL, also ends as FAIL with no data.
            mHandler.sendEmptyMessage(FAIL);
            e.printStackTrace();
        }
    }

    private byte[] getImage(String path) throws Exception{
        byte[] bs  = null;
        if (!"".equals(path)) {
            URL url=new URL(path);
            HttpURLConnection conn= (HttpURLConnection) url.openConnection();
            try {
                // Only connecting is limited to 10 seconds; no read timeout is set here.
                conn.setConnectTimeout(10*1000);
                conn.setRequestMethod("GET");
                // Non-200 codes yield null rather than throwing.
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    try {
                        bs = read(inStream);
                    } finally {
                        inStream.close();
                    }
                }
            } finally {
                conn.disconnect();
            }
        }
        return bs;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held in
     * memory.
     */
    private byte[] read(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }
}
