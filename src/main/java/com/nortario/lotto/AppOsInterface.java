package com.nortario.lotto;

/**
 * Services of the platform the game runs on: banner and interstitial ads, the privacy consent
 * form, and music for the browser build.
 */
public interface AppOsInterface {
    void hideBannerPlace();

    void showBannerPlace();

    void initHtmlMusic();

    boolean isLocationInEea();

    void showConsentForm();

    boolean isHTMLApplication();

    void setHtmlMusicVolume(float volume);

    boolean isInterstitialLoaded();

    void showInterstitial();
}
