/*
 * SMS log row layout that, once inflated, binds three text views for number, content and date to
 * public fields that callers set directly.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anamtel.app.R;

public class SmsLogView extends RelativeLayout {

	public TextView numberView;
	public TextView contentView;
	public TextView dateView;

	public SmsLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Lookups wait for inflation; before then these fields are null.
		numberView = (TextView) findViewById(R.id.textNumber);
		contentView = (TextView) findViewById(R.id.textContent);
		dateView = (TextView) findViewById(R.id.textDate);
	}

}
