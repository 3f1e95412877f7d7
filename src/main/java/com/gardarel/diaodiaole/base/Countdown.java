/*
 * One-shot timer that ignores its ticks and, once the delay runs out, tells the splash activity to
 * go to the main screen.
 */
package com.gardarel.diaodiaole.base;

import android.os.CountDownTimer;

class Countdown extends CountDownTimer
{
	final SplashActivity activity;
	
	Countdown(SplashActivity activity, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		//not used
	}
	
	@Override
	public void onFinish()
	{
		activity.goToMain();
	}
}
