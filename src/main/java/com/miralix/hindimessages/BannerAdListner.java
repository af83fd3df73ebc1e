/*
 * Passes an ad's loaded callback on to the Handler it was built with as an empty message with the
 * code 121, so the handler's owner reacts on that handler's thread.
 */
package com.miralix.hindimessages;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {
	private Context mContext;
	private Handler mHandler;

	public BannerAdListner(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public void onAdLoaded() {
		// tells MainActivity to show the banner bar again
		mHandler.sendEmptyMessage(121);
	}
}
