/*
 * Shows a live days, hours, minutes and seconds countdown to the opening-ceremony time read from
 * PreferencesManager. onCreateView binds the four text views and starts a Timer whose task fires
 * every second and posts the update to the UI thread; onDestroyView cancels it. When the time is
 * reached, the container switches to HomeFragment.
 */
package com.obberex.worldcup2018b.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoMedium;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownFragment extends android.support.v4.app.Fragment {

	/**
	 * Target instant in milliseconds, converted from the stored value in seconds.
	 */
	Long targetTime;
	private TextViewRobotoMedium daysView;
	private TextViewRobotoMedium hoursView;
	private TextViewRobotoMedium minutesView;
	private TextViewRobotoMedium secondsView;
	private Timer timer;
	private final Long secondsPerDay = (long) 86400;

	private TimerTask createCountdownTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// The timer is cancelled with the view, but a tick already running may find the
				// fragment detached. The null check skips ticks that have no activity to post to.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Remaining whole seconds; zero or less ends the countdown.
							Long delta = (targetTime - System.currentTimeMillis()) / 1000;
							// At zero the fragment is replaced by HomeFragment, which destroys this
							// view and so cancels the timer.
							if (delta <= 0) { // countdown ends
								daysView.setText("00");
								hoursView.setText("00");
								minutesView.setText("00");
								secondsView.setText("00");
								android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
								HomeFragment homeFragment = new HomeFragment(getContext());
								fragmentManager.beginTransaction().replace(R.id.container,
										homeFragment).commit();
							} else {
								// Splits delta into parts; for example, 90061 gives days 1, hours
								// 3661/3600 = 1, minutes 61/60 = 1 and seconds 1, each shown as
								// "01".
								String days = String.format("%02d", delta / secondsPerDay);
								String hours = String.format("%02d", (delta % secondsPerDay) / 3600);
								String minutes = String.format("%02d", (delta % secondsPerDay % 3600) / 60);
								// secondsPerDay*3600 is a multiple of 60, so this equals delta %
								// 60.
								String seconds = String.format("%02d",
										(delta % (secondsPerDay * 60 * 60) % 60));
								daysView.setText(days);
								hoursView.setText(hours);
								minutesView.setText(minutes);
								secondsView.setText(seconds);
							}
						}
					});
				}
			}
		};
	}

	private void startCountdown() {
		try {
			targetTime = (long) PreferencesManager.getInstance(getContext()).getTimeOpeningCeremony() * 1000; // seconds to milliseconds
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A Timer left from earlier is reused; a fresh one exists only after onDestroyView has
		// nulled the old one.
		if (timer == null) {
			timer = new Timer();
		}
		// First tick runs at once, then one every 1000 ms.
		timer.schedule(createCountdownTask(), 0, 1000);
	}

	private void bindViews(View view) {
		daysView = (TextViewRobotoMedium) view.findViewById(R.id.tvDays);
		hoursView = (TextViewRobotoMedium) view.findViewById(R.id.tvHours);
		minutesView = (TextViewRobotoMedium) view.findViewById(R.id.tvMins);
		secondsView = (TextViewRobotoMedium) view.findViewById(R.id.tvSecs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frm_home_comming, container, false);
		try {
			bindViews(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startCountdown();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
		// A cancelled Timer cannot take new tasks, so it is nulled here and startCountdown builds
		// a new one for the next view.
		timer = null;
	}
}
