/*
 * Clickable span that, when tapped, makes the splash activity open its privacy policy page.
 */
package com.gardarel.diaodiaole.base;

import android.view.View;

class PolicySpan extends SplashActivity.LinkSpan
{
	final SplashActivity activity;
	
	PolicySpan(SplashActivity activity)
	{
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onClick(View widget)
	{
		activity.openPrivacyPolicy();
	}
}
