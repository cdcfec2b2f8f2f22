/*
 * Loads Firebase Remote Config values, copies the premium settings into PremiumConfig, and tells a
 * listener whether the installed app's version code is older than the remote one.
 * Builder.fetchAndApply registers defaults and a four-hour minimum fetch interval, builds the
 * checker, then starts fetchAndActivate. When that task completes, whether it succeeded or failed,
 * the callback updates PremiumConfig and then calls checkForceUpdate. checkForceUpdate can also be
 * called on its own, and it reads whatever values are active at that moment.
 */
package com.priratia.music.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ForceUpdateChecker {

	private static final String KEY_UPDATE_REQUIRED = "force_update_required";
	private static final String KEY_CURRENT_VERSION = "force_update_current_version_code";
	private static final String KEY_BUY_VISIBILITY = "buyVisible";
	private static final String KEY_EXTREME_PRO_SCREEN_PLAY_MESSAGE = "extremeProDescScreenPlay";
	private static final String KEY_EXTREME_PRO_SCREEN_PREM_MESSAGE = "extremeProDescScreenPrem";
	private static final String KEY_EXTREME_PRO_PRICE = "extremeProPlanPremScreenPrice";

	private Context context;

	private Listener listener;

	/**
	 * When a listener is set, each checkForceUpdate call reaches exactly one of these two
	 * callbacks.
	 */
	public interface Listener {
		void onUpdateAvailable(String url, boolean isForceUpdate);

		void onUpToDate();
	}

	public static Builder builder(Context context) {
		return new Builder(context);
	}

	public ForceUpdateChecker(Context context, Listener onUpdateNeededListener) {
		this.context = context;
		this.listener = onUpdateNeededListener;
	}

	/**
	 * Returns 0 if the package lookup throws, so in that case any remote version code above 0
	 * counts as newer.
	 */
	private int getVersionCode(Context context) {
		int result = 0;
		try {
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception ignored) {
		}
		return result;
	}

	public void checkForceUpdate() {
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		// A remote value that is not an integer makes parseInt throw, and then no callback runs.
		int currentVersionCode = Integer.parseInt(remoteConfig.getString(KEY_CURRENT_VERSION));
		if (currentVersionCode > getVersionCode(context)) {
			// With a null listener the check does nothing observable, because both branches fall
			// through without a callback.
			if (listener != null) {
				listener.onUpdateAvailable("https://play.google.com/store/apps/details?id=com.priratia.music",
						remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)
				);
				// Returning here keeps onUpToDate from also firing after onUpdateAvailable.
				return;
			}
		}
		if (listener != null) {
			listener.onUpToDate();
		}
	}

	public static class Builder {

		private Context context;

		private Listener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(Listener listener) {
			this.listener = listener;
			return this;
		}

		public ForceUpdateChecker build() {
			return new ForceUpdateChecker(context, listener);
		}

		public ForceUpdateChecker fetchAndApply() {
			final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
			Map<String, Object> defaults = new HashMap<>();
			defaults.put(KEY_UPDATE_REQUIRED, false);
			// Applies until a fetched value is activated: an installed versionCode of 18 gets
			// onUpdateAvailable, and 19 or higher gets onUpToDate.
			defaults.put(KEY_CURRENT_VERSION, 19);
			defaults.put(KEY_BUY_VISIBILITY, false);
			defaults.put(KEY_EXTREME_PRO_SCREEN_PLAY_MESSAGE, PremiumConfig.INSTANCE.getUnlockMessage());
			defaults.put(KEY_EXTREME_PRO_SCREEN_PREM_MESSAGE, PremiumConfig.INSTANCE.getUnlockAllMessage());
			defaults.put(KEY_EXTREME_PRO_PRICE, PremiumConfig.INSTANCE.getPriceHtml());
			// Four hours is 14400 seconds, so a fetch made sooner than that after the previous one
			// may be answered from cached values.
			FirebaseRemoteConfigSettings fetchIntervalSetting = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(4))
					.build();
			remoteConfig.setConfigSettingsAsync(fetchIntervalSetting);
			remoteConfig.setDefaultsAsync(defaults);

			// The checker is built before the fetch starts, so the caller gets it at once and the
			// listener fires later from the completion callback.
			final ForceUpdateChecker forceUpdateChecker = build();

			remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
				@Override
				public void onComplete(Task<Boolean> task) {
					if (task.isSuccessful()) {
						Log.d("MainActivity", "remote config is fetched." + task.getResult());
						Log.d("MainActivity", remoteConfig.getString(KEY_CURRENT_VERSION));
					} else {
						Log.d("ForceUpdateChecker", task.getException().toString());
					}

					// This runs on both success and failure, so after a failed fetch PremiumConfig
					// receives the defaults above or the values activated earlier; the buyVisible
					// value is stored as the premium-unlocked flag.
					PremiumConfig.INSTANCE.setPremiumUnlocked(remoteConfig.getBoolean(KEY_BUY_VISIBILITY));
					PremiumConfig.INSTANCE.setUnlockMessage(remoteConfig.getString(KEY_EXTREME_PRO_SCREEN_PLAY_MESSAGE));
					PremiumConfig.INSTANCE.setUnlockAllMessage(remoteConfig.getString(KEY_EXTREME_PRO_SCREEN_PREM_MESSAGE));
					PremiumConfig.INSTANCE.setPriceHtml(remoteConfig.getString(KEY_EXTREME_PRO_PRICE));

					forceUpdateChecker.checkForceUpdate();
				}
			});
			// This returns before the fetch finishes.
			return forceUpdateChecker;
		}
	}
}
