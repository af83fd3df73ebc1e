/*
 * Ad listener whose five overrides do nothing and which stores a context; MainActivity subclasses
 * it anonymously to show an interstitial once loaded.
 */
package com.miralix.hindimessages;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onAdOpened() {

	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdLeftApplication() {

	}
}
