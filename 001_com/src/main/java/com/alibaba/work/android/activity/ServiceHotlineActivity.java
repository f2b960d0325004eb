/*
 * Lists twelve service hotline numbers as text views and routes a click on any of them to one
 * shared CallHotlineClickListener, while the back button goes through HotlineCloseListener.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;

public class ServiceHotlineActivity extends BaseActivity {
	private Button backButton;
	private TextView itHotline,xianzhiHotline,alibabaHotline,aliyunHotline,alipayHotline,taobaoHotline,tmallHotline,
	 alibabaShortHotline,alipayShortHotline,taobaoShortHotline,tmallShortHotline,chaoshiShortHotline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicehotline);
		// The back control is cast to Button here, so the layout's left_button must be a Button in
		// this screen.
		backButton=(Button)findViewById(R.id.left_button);
		itHotline=(TextView)findViewById(R.id.tv_servichotline_it);
		xianzhiHotline=(TextView)findViewById(R.id.tv_servichotline_xz);
		alibabaHotline=(TextView)findViewById(R.id.tv_servichotline_alibaba);
		aliyunHotline=(TextView)findViewById(R.id.tv_servichotline_aliyun);
		alipayHotline=(TextView)findViewById(R.id.tv_servichotline_alipay);
		taobaoHotline=(TextView)findViewById(R.id.tv_servichotline_taobao);
		tmallHotline=(TextView)findViewById(R.id.tv_servichotline_tmall);
		alibabaShortHotline=(TextView)findViewById(R.id.tv_servichotline_s_alibaba);
		alipayShortHotline=(TextView)findViewById(R.id.tv_servichotline_s_alipay);
		taobaoShortHotline=(TextView)findViewById(R.id.tv_servichotline_s_taobao);
		tmallShortHotline=(TextView)findViewById(R.id.tv_servichotline_s_tmall);
		chaoshiShortHotline=(TextView)findViewById(R.id.tv_servichotline_s_chaoshi);
		backButton.setOnClickListener(backListener);
		// All twelve views share the same listener instance, so adding a new hotline means
		// registering its view here with callListener.
		itHotline.setOnClickListener(callListener);
		xianzhiHotline.setOnClickListener(callListener);
		alibabaHotline.setOnClickListener(callListener);
		aliyunHotline.setOnClickListener(callListener);
		alipayHotline.setOnClickListener(callListener);
		taobaoHotline.setOnClickListener(callListener);
		tmallHotline.setOnClickListener(callListener);
		 alibabaShortHotline.setOnClickListener(callListener);
		alipayShortHotline.setOnClickListener(callListener);
		taobaoShortHotline.setOnClickListener(callListener);
		tmallShortHotline.setOnClickListener(callListener);
		chaoshiShortHotline.setOnClickListener(callListener);
	}

	/**
	 * Both listeners are created with the activity itself, so they exist before onCreate attaches
	 * them.
	 */
	View.OnClickListener callListener=new CallHotlineClickListener(this);
	View.OnClickListener backListener=new HotlineCloseListener(this);

	

}
