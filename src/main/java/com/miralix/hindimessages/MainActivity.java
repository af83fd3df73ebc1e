/*
 * Shows short text messages one per page, with buttons that step forward and back with wraparound,
 * share the current message and copy it. When online, onCreate fetches a JSON feed asynchronously,
 * stores rows whose id is new to the local database, and builds the pager in the response handler.
 * When offline, it builds the same pager from stored rows, or shows a dialog that closes the
 * screen. The jokesDatas list backs both the adapter and the buttons, and inflater must be set
 * before the adapter is attached. Every interaction counts toward an interstitial ad, and
 * onDestroy schedules the hourly notification alarm.
 */
package com.miralix.hindimessages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jsonobject.JokesData;
import com.example.jsonobject.JokesInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {

	/**
	 * Scratch reference: each loop that reads rows assigns a fresh object here before adding it to
	 * jokesDatas, so list entries are never shared.
	 */
	JokesData jokesData;
	/**
	 * Backing list for the pager: page position n is element n, which share and copy read through
	 * vp.getCurrentItem(). Rows are only appended, never removed.
	 */
	ArrayList<JokesData> jokesDatas = new ArrayList<JokesData>();
	String url = "http://messages-api.example/lwp/index.php/c_sms_api_samsung/get_quote_love_hot";
	ProgressDialog pd;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	LayoutInflater inflater;
	TextView sms;
	ViewPager vp;
	/**
	 * Only written by the previous button when it wraps from the first page to the last.
	 */
	int currentindex = 0;
	ImageButton nextbtn, previousbtn, sharetext, copybtn;

	private InterstitialAd interstitialAds;

	AdView adView;

	FrameLayout adBar;
	Handler bannerHandler;
	private PendingIntent pendingIntent;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		// nextInt(3) returns 0, 1 or 2, so an interstitial is requested on launch unless the draw
		// is 2, about two launches in three.
		Random r = new Random();
		int l = r.nextInt(3);
		if (l != 2) {

			loadInterstitial();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		sms = (TextView) findViewById(R.id.jsontext);
		nextbtn = (ImageButton) findViewById(R.id.nextbtn);
		previousbtn = (ImageButton) findViewById(R.id.backbtn);
		sharetext = (ImageButton) findViewById(R.id.share);
		copybtn = (ImageButton) findViewById(R.id.copybtn);

		adBar = (FrameLayout) findViewById(R.id.addbar);

		cd = new ConnectionDetector(MainActivity.this);

		// Decides the data source: the remote feed when connected, otherwise the local database
		// only.
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			getData();
		} else {

			DBAdapter dba = new DBAdapter(MainActivity.this);

			try {
				dba.open();
				Cursor cursor = dba.getAllMessages();

				// An empty table skips all pager setup and goes straight to the closing dialog
				// below.
				if (cursor.moveToFirst()) {
					do {
						jokesData = new JokesData();

						// Columns 1 to 4 hold id, cat_id, category and the message text; column 0
						// is not read and njoke is left null.
						jokesData.id = cursor.getString(1);
						jokesData.cat_id = cursor.getString(2);
						jokesData.category = cursor.getString(3);
						jokesData.jokes = cursor.getString(4);

						jokesDatas.add(jokesData);

					} while (cursor.moveToNext());

					Log.e("size of arraylist", "" + jokesDatas.size());

					// The adapter's instantiateItem inflates pages with this inflater, so it must
					// be assigned before setAdapter.
					inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					vp = (ViewPager) findViewById(R.id.viewPager);
					vp.setAdapter(new MyPagesAdapter());

					vp.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Counting only ACTION_UP makes one swipe or tap count once, and
							// returning false leaves the event to the pager so swiping still
							// works.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								Log.e("counter", "viewpager");
								counterdisplay();
							}
							return false;
						}
					});

					Bundle mBundle = getIntent().getExtras();
					// A notification from MyAlarmService opens this screen with the message text
					// and its list position as a string. For example, index 7 jumps to page 7, and
					// a missing index falls back to page 0.
					if (mBundle != null && mBundle.containsKey("NotificationMessage")) {
						String notify_jokes = mBundle.getString("NotificationMessage");
						String index = mBundle.getString("index", "0");
						Log.e("notification msg", "" + notify_jokes);
						vp.setCurrentItem(Integer.parseInt(index), true);

					}

					// Advances one page, wrapping at the end: with 5 messages, page 4 goes back to
					// 0 and any earlier page goes to the next.
					nextbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							counterdisplay();

							// The bar is hidden and a fresh banner requested on each press; it
							// reappears only when bannerHandler receives message 121.
							adBar.setVisibility(View.GONE);
							LoadBannerAd(adBar);

							if (vp.getCurrentItem() < jokesDatas.size() - 1) {

								Log.e("currentposition", "" + vp.getCurrentItem());

								vp.setCurrentItem(getItem(+1), true);
							} else {

								vp.setCurrentItem(0, true);

							}

						}
					});

					previousbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							counterdisplay();

							adBar.setVisibility(View.GONE);
							LoadBannerAd(adBar);
							// Wraps at the start: on page 0 with 5 messages it jumps to page 4,
							// otherwise it steps back one.
							if (vp.getCurrentItem() > 0) {

								vp.setCurrentItem(getItem(-1), true);

							} else {
								currentindex = jokesDatas.size() - 1;
								vp.setCurrentItem(currentindex, true);

							}

						}
					});

					sharetext.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							counterdisplay();

							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							// Shares the text of the page currently shown, through the system
							// chooser.
							String sharesms = jokesDatas.get(vp.getCurrentItem()).jokes;
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharesms);
							startActivity(Intent.createChooser(sharingIntent, "Share via"));

						}
					});

					copybtn.setOnClickListener(new View.OnClickListener() {

						@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
						public void onClick(View v) {

							counterdisplay();

							Toast.makeText(MainActivity.this, "copy", Toast.LENGTH_SHORT).show();

							ClipboardManager clipboard = (ClipboardManager) MainActivity.this
									.getSystemService(CLIPBOARD_SERVICE);

							ClipData clip = ClipData.newPlainText("label",
									"" + jokesDatas.get(vp.getCurrentItem()).jokes);
							clipboard.setPrimaryClip(clip);

						}
					});

				} else {

					// Shown only offline with no stored messages; pressing OK finishes the
					// activity, since there is nothing to display.
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(MainActivity.this);
					alt_bld.setMessage(Html
							.fromHtml("<center>please connect to internet....</center>"));
					alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							finish();

						}
					});

					AlertDialog alert = alt_bld.create();

					alert.setTitle("SMS");

					// Picks a different dialog icon on Lollipop and later.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						alert.setIcon(R.drawable.message);
					} else {
						alert.setIcon(R.drawable.smsicon);
					}

					alert.show();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// Admob banner Ad

	private void LoadBannerAd(final FrameLayout FL) {

		// Each call builds a new handler and AdView. The handler makes the bar visible when it
		// gets message 121 and is handed to BannerAdListner along with this activity.
		bannerHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 121) {// OK

					adBar.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});

		// Create Ad View Size, Ad Code and Our Listener

		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(this, bannerHandler));

		FrameLayout.LayoutParams adparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// Removing earlier children keeps at most one banner in the bar, since every next or
		// previous press calls this again.
		FL.removeAllViews();
		FL.addView(adView, adparams);

		// call the ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		System.out.println("admob called");

	}

	private void getData() {
		RequestParams params = new RequestParams();
		// Indeterminate, non-cancelable progress dialog; dataResponseHandler dismisses it in
		// onFinish and onFailure.
		pd = ProgressDialog.show(MainActivity.this, "", "Loading...", true, false);
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout of 1000 * 60 ms, which is 60 seconds.
		client.setTimeout(1000 * 60);
		client.get(url, params, new dataResponseHandler());
	}

	/**
	 * Receives the feed response. onSuccess does both the storing and the whole screen setup, so
	 * nothing is shown until a response or the fallback arrives.
	 */
	class dataResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			pd.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			// CAll right when webservice called
			String Response = new String(responseBody);
			Type responseType = new TypeToken<JokesInfo>() {}.getType();
			// Gson fills jokeslist from the top-level info array; an empty array gives zero
			// iterations below.
			JokesInfo Info = new Gson().fromJson(Response, responseType);
			for (int i = 0; i < Info.jokeslist.size(); i++) {
				jokesData = new JokesData();
				jokesData.id = Info.jokeslist.get(i).Id;
				jokesData.cat_id = Info.jokeslist.get(i).Cat_Id;
				jokesData.category = Info.jokeslist.get(i).Category;
				jokesData.jokes = Info.jokeslist.get(i).Jokes;

				DBAdapter dba = new DBAdapter(getApplicationContext());
				try {

					dba.open();
					// Looks up the fetched id; a matching row means it is already stored, so only
					// ids not yet present are inserted.
					Cursor cursor1 = dba.getMessage(jokesData.id);
					if (cursor1.moveToFirst()) {

						Log.e("message", "data is already exists in database");

						dba.close();

					} else {

						dba.open();

						Log.e("database", "data insert method");

						dba.insertMessage(jokesData.id,jokesData.cat_id, jokesData.category, jokesData.jokes);

						dba.close();

					}

					cursor1.close();
					dba.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Added whether or not it was newly stored, so the pager shows the full feed in
				// feed order.
				jokesDatas.add(jokesData);
			}

			// Debug logging only; it does not change state.
			for (int j = 0; j < jokesDatas.size(); j++) {

				Log.e("id", "" + jokesDatas.get(j).id);
				Log.e("jokes", "" + jokesDatas.get(j).jokes);
				Log.e("hello", "hi");

			}
			// Pager creation, touch counting and the notification jump mirror the offline branch
			// of onCreate, run once the response is parsed.
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			vp = (ViewPager) findViewById(R.id.viewPager);
			vp.setAdapter(new MyPagesAdapter());

			vp.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.e("counter", "viewpager");
						counterdisplay();
					}
					return false;
				}
			});

			Bundle mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.containsKey("NotificationMessage")) {
				String notify_jokes = mBundle.getString("NotificationMessage");
				String index = mBundle.getString("index", "0");
				Log.e("notification msg", "" + notify_jokes);
				vp.setCurrentItem(Integer.parseInt(index), true);

			}

			nextbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					counterdisplay();

					adBar.setVisibility(View.GONE);
					LoadBannerAd(adBar);

					if (vp.getCurrentItem() < jokesDatas.size() - 1) {

						Log.e("currentposition", "" + vp.getCurrentItem());

						vp.setCurrentItem(getItem(+1), true);
					} else {

						vp.setCurrentItem(0, true);

					}

				}
			});

			previousbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					counterdisplay();

					// Wraps from the first page to the last, as in the offline branch.
					if (vp.getCurrentItem() > 0) {

						vp.setCurrentItem(getItem(-1), true);

					} else {
						currentindex = jokesDatas.size() - 1;
						vp.setCurrentItem(currentindex, true);

					}

				}
			});

			sharetext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Offer every text share target except Facebook
					List<Intent> targetShareIntents=new ArrayList<Intent>();
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					// Lists every activity that accepts plain-text ACTION_SEND, then builds one
					// package-targeted intent per app whose package name does not contain the
					// excluded string.
					List<ResolveInfo> resInfos=getPackageManager().queryIntentActivities(shareIntent, 0);
					for (ResolveInfo resInfo : resInfos) {

						String packageName = resInfo.activityInfo.packageName;
						Log.i("Package Name", packageName);
						if(!packageName.contains("com.facebook.katana")){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							String sharesms = jokesDatas.get(vp.getCurrentItem()).jokes;
							intent.putExtra(android.content.Intent.EXTRA_TEXT, sharesms);
							intent.setPackage(packageName);

							targetShareIntents.add(intent);
						}
					}
					// The first kept intent becomes the chooser's main target and the rest are
					// added as extra initial targets. With targets A, B and C, A is primary and B
					// and C are listed alongside.
					Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
					startActivity(chooserIntent);

				}
			});

			copybtn.setOnClickListener(new View.OnClickListener() {

				@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
				public void onClick(View v) {

					counterdisplay();

					Toast.makeText(MainActivity.this, "copy", Toast.LENGTH_SHORT).show();

					ClipboardManager clipboard = (ClipboardManager) MainActivity.this
							.getSystemService(CLIPBOARD_SERVICE);

					ClipData clip = ClipData.newPlainText("label",
							"" + jokesDatas.get(vp.getCurrentItem()).jokes);
					clipboard.setPrimaryClip(clip);

				}
			});

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			pd.dismiss();
			// show the stored messages instead, with no new ones
			if (!getdata().isEmpty()) {
				// getdata has just appended the stored rows to jokesDatas. Replaying onSuccess
				// with an empty info array inserts nothing and builds the pager from those rows,
				// and with no stored rows nothing is shown.
				onSuccess(statusCode, headers, "{\"info\":[]}".getBytes());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Each time the screen is destroyed the hourly alarm is set again; Utils uses an equal
		// PendingIntent, so the alarm is replaced rather than duplicated.
		Utils.startNotificationService(MainActivity.this);
		super.onDestroy();
	}

	/**
	 * Pages are plain views built on demand from jokesDatas. The view itself is the key object, so
	 * isViewFromObject compares by identity and destroyItem removes that view.
	 */
	class MyPagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return jokesDatas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = inflater.inflate(R.layout.textpage_main, null);

			// A message with empty text leaves the TextView's text unset.
			if (jokesDatas.get(position).jokes.length() != 0) {

				TextView msg = (TextView) view.findViewById(R.id.jsontextmessage);

				msg.setText(jokesDatas.get(position).jokes);

			}
			container.addView(view, 0);

			return view;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Appends every stored row to the shared jokesDatas and returns that same list, not a copy; it
	 * is called from onFailure. If the database read throws, the list is returned as it was.
	 */
	public ArrayList<JokesData> getdata() {

		DBAdapter dba = new DBAdapter(MainActivity.this);

		try {

			dba.open();

			Cursor cursor = dba.getAllMessages();

			if (cursor.moveToFirst()) {
				do {
					jokesData = new JokesData();

					jokesData.id = cursor.getString(1);
					jokesData.cat_id = cursor.getString(2);
					jokesData.category = cursor.getString(3);
					jokesData.jokes = cursor.getString(4);

					jokesDatas.add(jokesData);

				} while (cursor.moveToNext());
			} else {
				cursor.close();
				dba.close();
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		return jokesDatas;

	}

	/**
	 * Offset from the current page. Callers pass +1 only below the last page and -1 only above
	 * page 0, so the result stays within 0 to size-1.
	 */
	private int getItem(int i) {
		return vp.getCurrentItem() + i;
	}

	public void counterdisplay() {

		// The counter lives in a static field, so it keeps counting across recreated activities in
		// the same process.
		GlobalClass.tapCount++;
		Log.e("counter value", "" + GlobalClass.tapCount);

		// Show an interstitial on every fifth interaction
		if (GlobalClass.tapCount % 5 == 0) {

			// Taps 5, 10, 15 and so on leave a remainder of 0 and request an interstitial; taps 1
			// to 4 do not.
			loadInterstitial();

		}
	}

	/**
	 * Each call replaces interstitialAds with a new ad, requests it, and shows it as soon as it
	 * loads. A failed load does nothing further, since the base listener's methods are empty.
	 */
	public void loadInterstitial() {

		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(R.string.full_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);

		interstitialAds.setAdListener(new ToastAdListener(this) {
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitialAds.isLoaded()) {

					interstitialAds.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});

	}

}
