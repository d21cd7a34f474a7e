/*
 * Each instance fetches one inclusive byte range with a single GET and writes it at the same
 * offset through its own RandomAccessFile, so several instances can fill one file in parallel.
 * downloadSize and finished are volatile, so a polling thread sees their updates.
 */
package com.dramelia.mlds.component.download.front;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：用 Range 请求下载 startPos 到 endPos（含）的字节，写入文件的对应位置
 * 下载线程轮询 getDownloadSize() 和 isFinished()
 */
public class FileDownloadThread implements Runnable {

	private static final int BUFFER_SIZE = 4096;
	private URL url;
	private File file;
	private int startPos;
	private int endPos;
	/** 已下载大小 */
	private volatile int downloadSize = 0;
	/** 是否结束（成功或失败） */
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			// A server that ignores Range answers 200 with the whole file; that is usable only for
			// the segment starting at 0, and other segments end without writing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && startPos != 0) {
				return;
			}
			raf = new RandomAccessFile(file, "rwd");
			raf.seek(startPos);
			is = conn.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int length;
			// Example: startPos 0 and endPos 4095 mean 4096 bytes; reading stops once downloadSize
			// reaches that count or the stream ends.
			while (downloadSize < endPos - startPos + 1 && (length = is.read(buffer)) != -1) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				raf.write(buffer, 0, length);
				downloadSize += length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Set after success, failure or interruption alike; only downloadSize shows how much
			// of the range arrived.
			finished = true;
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 已下载的字节数
	 */
	public int getDownloadSize() {
		return downloadSize;
	}

	/**
	 * 该段是否已结束
	 */
	public boolean isFinished() {
		return finished;
	}
}
