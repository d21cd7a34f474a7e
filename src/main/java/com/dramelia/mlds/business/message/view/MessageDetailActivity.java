/*
 * Shows one message's title, sender, time and HTML body, using a MessageDetailBean taken from the
 * "serializeEntity" intent extra. The body is converted to styled text on a background thread so
 * that images named in img tags can be downloaded. The result is then set on the view through a
 * post to the main thread.
 */
package com.dramelia.mlds.business.message.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.message.bean.MessageDetailBean;
import com.dramelia.mlds.common.base.activity.BaseActivity;
import com.dramelia.mlds.common.myview.layout.TitleView;
import com.dramelia.mlds.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.URL;

public class MessageDetailActivity extends BaseActivity {
	String TAG = MessageDetailActivity.class.getSimpleName();

	private TitleView title;
	private TextView msg_title;
	private TextView msg_auther;
	private TextView msg_time;
	private TextView msg_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message_detail_page);
		initView();
	}

	private void initView() {
		initTitle();
		msg_title = (TextView) findViewById(R.id.msg_title);
		msg_auther = (TextView) findViewById(R.id.msg_auther);
		msg_time = (TextView) findViewById(R.id.msg_time);
		msg_content = (TextView) findViewById(R.id.msg_content);
		showData();

	}

	private void showData() {
		MessageDetailBean messageDetail = (MessageDetailBean) this.getIntent().getSerializableExtra("serializeEntity");
		
		msg_title.setText(messageDetail.getTitle());
		msg_auther.setText(ResourceUtils.getString(R.string.sender)
				+ messageDetail.getName());
		msg_time.setText(messageDetail.getSend_time());

		// 取出文本中的img标签，获得该标签内的src属性
		final Html.ImageGetter imageGetter = new Html.ImageGetter() {
			// Html.fromHtml calls this on the worker thread for each img tag. It loads the src URL
			// and sizes the drawable to its intrinsic width and height. If any step throws, it
			// returns null.
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					InputStream is = (InputStream) new URL(source).getContent();
					drawable = Drawable.createFromStream(is, "src");
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					is.close();
				} catch (Exception e) {
					return null;
				}
				return drawable;

			}
		};

		// 取图片要联网，不能在主线程里做：在子线程里解析，再回到主线程显示
		final String content = messageDetail.getContent();
		new Thread(new Runnable() {
			public void run() {
				final Spanned sp = Html.fromHtml(content, imageGetter, null);
				// post queues the update on the main thread, because views may only be changed
				// there.
				msg_content.post(new Runnable() {
					public void run() {
						msg_content.setText(sp);
					}
				});
			}
		}).start();
		// This is set right away on the main thread, so links in the body become tappable as soon
		// as the text arrives.
		msg_content.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private void initTitle() {
		title = (TitleView) findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.message_detail));
	}

}
