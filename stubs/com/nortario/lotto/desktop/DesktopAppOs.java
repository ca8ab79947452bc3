/*
 * Stand-in for the mobile platform's ad, consent and browser-music services, for the desktop
 * build. It shows no ads and no consent form: banner and consent calls only log a line.
 * isLocationInEea answers the JVM system property lotto.eea (false when unset), so that the
 * privacy button can be tried.
 */
package com.nortario.lotto.desktop;

import com.badlogic.gdx.Gdx;
import com.nortario.lotto.AppOsInterface;

public class DesktopAppOs implements AppOsInterface {
    private static final String TAG = "DesktopAppOs";

    @Override
    public void hideBannerPlace() {
        Gdx.app.log(TAG, "hideBannerPlace: no banner on desktop");
    }

    @Override
    public void showBannerPlace() {
        Gdx.app.log(TAG, "showBannerPlace: no banner on desktop");
    }

    @Override
    public void initHtmlMusic() {
    }

    @Override
    public boolean isLocationInEea() {
        return Boolean.getBoolean("lotto.eea");
    }

    @Override
    public void showConsentForm() {
        Gdx.app.log(TAG, "showConsentForm: the consent form would open here");
    }

    @Override
    public boolean isHTMLApplication() {
        return false;
    }

    @Override
    public void setHtmlMusicVolume(float volume) {
    }

    @Override
    public boolean isInterstitialLoaded() {
        return false;
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log(TAG, "showInterstitial: no interstitial on desktop");
    }
}
