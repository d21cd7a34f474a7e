/*
 * Shows a local document either as a ListView of rendered PDF pages or as text inside
 * messageText's parent, which also shows errors. showFile chooses between them by extension or by
 * the first bytes. showPdf opens a PdfRenderer over a ParcelFileDescriptor; PageAdapter renders
 * from it on demand, and closeRenderer releases both, including from onDestroy. Scrolling keeps
 * currentPage at the top visible page, and playBack hands the activity to the static pdfImpl.
 */
package com.dramelia.mlds.component.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ActivityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文档查看：Intent 的 "serializeEntity" 中 mideaUrl 为本地文件路径
 * pdf 用 PdfRenderer 逐页显示（无法渲染时显示提示），txt 显示文本，doc/ppt/xls 等显示提示
 * 返回时通过 pdfImpl 回传进入时间和当前页，由其保存学习进度
 */
public class PDFActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, set by the caller before starting this activity; may be null.
	 */
	public static PDFImpl pdfImpl;

	private MediaPlayBean mediaPlayBean;
	private ListView pageList;
	private TextView messageText;
	private PdfRenderer renderer;
	private ParcelFileDescriptor fileDescriptor;
	/** 当前显示的页（从0开始） */
	private int currentPage = 0;
	private long inTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_activity_pdf);
		// The intent must carry "serializeEntity"; without it, the next line throws
		// NullPointerException.
		mediaPlayBean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		((TextView) findViewById(R.id.media_title)).setText(mediaPlayBean.getMediaTitle());
		findViewById(R.id.media_back).setOnClickListener(this);
		pageList = (ListView) findViewById(R.id.pdf_pages);
		messageText = (TextView) findViewById(R.id.pdf_message);
		showFile(mediaPlayBean.getMideaUrl());
		inTime = System.currentTimeMillis();
	}

	private void showFile(String path) {
		File file = new File(path);
		String name = path.toLowerCase();
		// Cached documents and offline files have ciphered names without an extension, so the
		// first bytes tell the kind too: a PDF header, or text (no NUL byte).
		String head = head(file);
		if (!file.exists()) {
			showMessage(getString(R.string.course_media_doc_open_fail));
		} else if (name.endsWith(".pdf") || head.startsWith("%PDF")) {
			showPdf(file);
		} else if (name.endsWith(".txt") || head.indexOf(0) < 0) {
			showText(file);
		} else {
			showMessage(getString(R.string.course_media_doc_unsupported));
		}
	}

	/** The file's first KB as ISO-8859-1 text, "\0" when it can't be read. */
	private String head(File file) {
		byte[] buffer = new byte[1024];
		try (InputStream is = new FileInputStream(file)) {
			// read returns -1 for an empty file; max turns that into length 0.
			int length = Math.max(0, is.read(buffer));
			// ISO-8859-1 maps each byte to exactly one char, so "%PDF" and NUL compare byte for
			// byte.
			return new String(buffer, 0, length, "ISO-8859-1");
		} catch (Exception e) {
			return "\0";
		}
	}

	private void showPdf(File file) {
		try {
			fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fileDescriptor);
		} catch (Throwable e) {
			// 本机无法渲染PDF时只显示提示
			e.printStackTrace();
			// If the descriptor opened but PdfRenderer failed, this closes the descriptor and
			// resets both fields.
			closeRenderer();
			showMessage(getString(R.string.course_media_doc_open_fail));
			return;
		}
		// The list is shown and the parent of the text area is hidden, so only one of the two
		// views is visible at a time.
		pageList.setVisibility(View.VISIBLE);
		((View) messageText.getParent()).setVisibility(View.GONE);
		pageList.setAdapter(new PageAdapter());
		pageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisibleItem is the topmost page on screen, even when only a sliver of it
				// shows.
				currentPage = firstVisibleItem;
			}
		});
	}

	private void showText(File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			showMessage(out.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			showMessage(getString(R.string.course_media_doc_open_fail));
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showMessage(String text) {
		pageList.setVisibility(View.GONE);
		((View) messageText.getParent()).setVisibility(View.VISIBLE);
		messageText.setText(text);
	}

	/**
	 * 每行一页，显示时按列表宽度渲染
	 */
	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no pages while the renderer is closed or was never opened.
			return renderer == null ? 0 : renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(PDFActivity.this);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// Each call renders the page again at the list's current width; nothing is cached.
			imageView.setImageBitmap(renderPage(position, parent.getWidth()));
			return imageView;
		}
	}

	private Bitmap renderPage(int index, int width) {
		if (renderer == null) {
			return null;
		}
		// PdfRenderer allows only one open page at a time, so the page is closed in finally even
		// when render throws.
		PdfRenderer.Page page = renderer.openPage(index);
		try {
			// Before layout the width is 0, so the page's own width in points is used.
			int bitmapWidth = width > 0 ? width : page.getWidth();
			// Keeps the page's aspect ratio: a 612×792 page at width 1080 gives 1080*792/612 =
			// 1397 after integer division; both max calls keep the values at least 1.
			int bitmapHeight = Math.max(1, bitmapWidth * page.getHeight() / Math.max(1, page.getWidth()));
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			// render draws only the page content, so the bitmap is filled white first; otherwise
			// unpainted areas would stay transparent.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} finally {
			page.close();
		}
	}

	private void closeRenderer() {
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set to null so a second call does nothing and getCount returns 0.
		renderer = null;
		fileDescriptor = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_back) {
			playBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			playBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The adapter is removed first so the list stops asking for pages before the renderer is
		// closed.
		pageList.setAdapter(null);
		closeRenderer();
		super.onDestroy();
	}

	private void playBack() {
		setResult(RESULT_OK);
		if (pdfImpl != null) {
			pdfImpl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
	}

	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 当前页（从0开始）
	 */
	public int getVideoViewCurrentPosition() {
		return currentPage;
	}

	/**
	 * Wall-clock ms recorded when the document was opened.
	 */
	public long getInTime() {
		return inTime;
	}
}
