/*
 * Chooses between AdMob and StartApp for banners and interstitials, and each network's failure
 * falls back to the other or retries. configure must run first. It stores the StartApp ids and
 * flags, then initializes StartApp, which also loads a StartApp interstitial. When active ads
 * equals 1 it also sets adRequested and initializes AdMob. adRequested then routes showBanner,
 * showInterstitial and every retry to AdMob. The four flags are static, so all instances share
 * them. showBanner, showStartAppBanner and showInterstitial first check adLimiter.canShowAds(),
 * and each prints any exception instead of throwing.
 */
package com.altelor.bridalsuitphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.remote.AdConfig;
import remote.capture;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Random;

public class AdManager {

	Context context;
	Activity activity;

	String admobAppId;
	String bannerId;
	String startAppPubId;
	String startAppKey;
	/**
	 * Picked once per instance in the constructor, from minAge to maxAge inclusive, and passed to
	 * StartApp as the user's age.
	 */
	int age;
	int minAge = 18;
	int maxAge = 35;
	StartAppAd startAppAd;
	String admobInterstitialId;
	capture adLimiter = null;
	/**
	 * Static, so all instances share these flags. The constructor resets them to false, and
	 * configure only ever sets them to true.
	 */
	private static Boolean returnAds;
	private static Boolean splashEnabled;
	private static Boolean autoInterstitial;
	private static Boolean adRequested;
	
	private AdView admobBanner;
	private InterstitialAd admobInterstitial;
	/**
	 * How long a failed StartApp load waits before the next load, so an offline device doesn't
	 * reload without pause.
	 */
	static final long RETRY_DELAY_MS = 30000;

	public AdManager(Context context, Activity activity) {

		this.context = context;
		this.activity = activity;
		// nextInt(35 - 18 + 1) yields 0..17, and adding 18 gives an age from 18 to 35.
		age = new Random().nextInt(maxAge-minAge+1) + minAge;
		adLimiter = new capture(context);
		adRequested=false;
		returnAds=false;
		splashEnabled=false;
		autoInterstitial=false;
	}

	public void configure(AdConfig config){
		startAppPubId = config.getStartappPubId();
		startAppKey = config.getStartappAppId();
		if(config.getReturnAds())returnAds=true;
		if(config.getAutoInter())autoInterstitial=true;
		if(config.getSplashAds())splashEnabled=true;
		// adRequested stays false while StartApp initializes. A StartApp retry reads the flag only
		// when it runs, after RETRY_DELAY_MS, so by then it may already be true.
		adRequested=false;
		initStartApp();
		// Only an active-ads value of 1 selects AdMob; any other value leaves StartApp as the only
		// network.
		if (config.getActiveAds()==1) {
			adRequested=true;
			admobAppId = config.getAdmobAppId();
			bannerId = config.getAdmobBanner();
			admobInterstitialId = config.getAdmobInter();
			initAdMob();
		} else {
			loadStartAppAd();
		}
	}

	public void initAdMob() {
		// The SDK is initialized with the app id before the first interstitial load.
		MobileAds.initialize(context, admobAppId);
		loadAdMobInterstitial();
	}

	
	/**
	 * Replaces whatever the layout holds with a new AdView. If the banner fails to load, a
	 * StartApp banner goes into the same layout.
	 */
	public void showAdMobBanner(final LinearLayout layout) {
		layout.removeAllViews();
		admobBanner = new AdView(this.context);
		admobBanner.setAdSize(AdSize.g);
		admobBanner.setAdUnitId(bannerId);
		admobBanner.loadAd(new AdRequest.Builder().build());
		layout.addView(admobBanner);
		admobBanner.setAdListener(new AdListener() {

			@Override
			public void a() {				
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				showStartAppBanner(layout);				
			}

			@Override
			public void b() {
			}

			@Override
			public void c() {
			}

			@Override
			public void d() {
			}
		});
	}

	/**
	 * Each call builds a new InterstitialAd that replaces the previous one. A failed load and the
	 * c and d callbacks each load a StartApp ad, so showInterstitial has a StartApp ad to fall
	 * back on.
	 */
	public void loadAdMobInterstitial() {
		admobInterstitial = new InterstitialAd(context);
		admobInterstitial.setAdUnitId(admobInterstitialId);
		admobInterstitial.loadAd(new AdRequest.Builder().build());
		admobInterstitial.setAdListener(new AdListener() {

			@Override
			public void a() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadStartAppAd();
			}

			@Override
			public void b() {
				
			}

			@Override
			public void c() {
				loadStartAppAd();
			}

			@Override
			public void d() {
				loadStartAppAd();
			}
		});
	}

	/**
	 * Gender follows the parity of age: 24 gives FEMALE, 25 gives MALE. The returnAds flag is the
	 * last init argument. Splash stays disabled unless splashEnabled was set.
	 */
	public void initStartApp() {
		SDKAdPreferences prefs = new SDKAdPreferences();
		prefs.setAge(age);
		if (age % 2 == 0)
			prefs.setGender(SDKAdPreferences.Gender.FEMALE);
		else
			prefs.setGender(SDKAdPreferences.Gender.MALE);
		if (returnAds) {
			StartAppSDK.init(activity, startAppPubId, startAppKey, prefs, true);
		} else {
			StartAppSDK.init(activity, startAppPubId, startAppKey, prefs, false);
		}
		if(!splashEnabled){
			StartAppAd.disableSplash();
		}
		if (autoInterstitial) {
			StartAppAd.enableAutoInterstitial();
		} else {
			StartAppAd.disableAutoInterstitial();
		}
		loadStartAppAd();
	}
	
	/**
	 * Each call replaces startAppAd with a fresh instance that loads in automatic mode.
	 */
	public void loadStartAppAd() {
		startAppAd = new StartAppAd(activity);
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC,
				new AdEventListener() {

					@Override
					public void onReceiveAd(Ad r) {

					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {
						// A StartApp failure retries AdMob when it is active, otherwise StartApp
						// again, after RETRY_DELAY_MS. The retry waits on the activity's window,
						// so the retries end once that window is gone.
						activity.getWindow().getDecorView().postDelayed(new Runnable() {
							public void run() {
								if(adRequested){
									loadAdMobInterstitial();
								}
								else{
								loadStartAppAd();
								}
							}
						}, RETRY_DELAY_MS);
					}
				});
	}

	/**
	 * Swaps the layout's content for a StartApp banner only when the limiter allows it; otherwise
	 * the layout is left as it is.
	 */
	public void showStartAppBanner(LinearLayout layout) {
		try {
			if (adLimiter.canShowAds()) {
				layout.removeAllViews();
				Banner startAppBanner = new Banner(activity, new BannerListener() {
					@Override
					public void onReceiveAd(View self) {

					}

					@Override
					public void onFailedToReceiveAd(View self) {
						// The next banner waits RETRY_DELAY_MS, and on a layout that has left
						// its window it waits for good.
						layout.postDelayed(new Runnable() {
							public void run() {
								if(adRequested){
									showAdMobBanner(layout);
								}
								else{
									showStartAppBanner(layout);
								}
							}
						}, RETRY_DELAY_MS);
					}
					@Override
					public void onClick(View view) {

					}
				});
				// The banner fills the layout's width and takes only the height it needs.
				LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(startAppBanner, bannerParameters);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	

	/**
	 * Automatic interstitials are switched off while this one shows and switched back on
	 * afterwards, but only when they were enabled.
	 */
	public void showInterstitial() {
		try {
			if (adLimiter.canShowAds()) {
				if (autoInterstitial) {
					StartAppAd.disableAutoInterstitial();
				}
				if(adRequested){
					// Without a loaded AdMob ad, the StartApp ad is shown and a fresh AdMob load
					// begins.
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					} else {
						startAppAd.showAd(activity);
						loadAdMobInterstitial();
					}
				}
				else{
					// The ad just shown is used up, so a new StartApp ad is loaded for the next
					// call.
					startAppAd.showAd(activity);
					loadStartAppAd();
				}
				if (autoInterstitial) {
					StartAppAd.enableAutoInterstitial();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * adRequested, set by configure, picks the network. A failed AdMob banner still falls back to
	 * StartApp inside showAdMobBanner.
	 */
	public void showBanner(LinearLayout layout) {
		try {
			if (adLimiter.canShowAds()) {
				if(adRequested){
					showAdMobBanner(layout);
				}
				else {
					showStartAppBanner(layout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
