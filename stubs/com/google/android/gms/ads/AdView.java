// A stand-in for AdMob's banner view (an ad service is not rebuilt here): it fetches no ad and,
// once loaded, shows a plain grey box of the size asked, so the screen is laid out as with an ad;
// destroy clears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This stub extends TextView, whereas the library's AdView is a ViewGroup.
 */
public class AdView extends TextView {
	private AdSize size;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdUnitId(String adUnitId) {
		setContentDescription(adUnitId);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.LTGRAY);
		setText("Ad");
	}

	public void destroy() {
		setBackground(null);
		setText(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
	}
}
