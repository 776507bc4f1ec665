/*
 * Call log row layout: after XML inflation it looks up an icon and four text views and exposes
 * them as public fields for callers to fill.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anamtel.app.R;

public class CallLogView extends RelativeLayout {

	public ImageView icon;
	public TextView numberView;
	public TextView durationView;
	public TextView dateView;
	public TextView timeView;

	public CallLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Fields stay null until inflation finishes; a missing id also yields null.
		icon = (ImageView) findViewById(R.id.icon);
		numberView = (TextView) findViewById(R.id.textNumber);
		durationView = (TextView) findViewById(R.id.textDuration);
		dateView = (TextView) findViewById(R.id.textDate);
		timeView = (TextView) findViewById(R.id.textTime);
	}

}
