/*
 * Loads the device advertising ID from Google Play services on a loader's background thread and
 * delivers it as a String. It returns null when the lookup fails with an I/O error or because Play
 * services is missing or needs repair.
 */
package com.bralerex.music.util;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * AdvertisingId UDID取得
 */
public final class AdvertisingIdLoader extends AsyncTaskLoader<String> {
  
  /**
   * コンストラクタ
   * @param context コンテキスト
   */
  public AdvertisingIdLoader(final Context context) {
    super(context);
  }

  @Override
  public String loadInBackground() {
    // getAdvertisingIdInfo blocks and may not be called on the main thread, which is why it runs
    // inside loadInBackground.
    return fetchAdvertisingId();
  }

  /**
   * AdvertisingIdの取得
   * @return UDID
   */
  private String fetchAdvertisingId() {
    final AdvertisingIdClient.Info info;
    try {
      info = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return null;
    } catch (GooglePlayServicesNotAvailableException googlePlayServicesNotAvailableException) {
      googlePlayServicesNotAvailableException.printStackTrace();
      return null;
    } catch (GooglePlayServicesRepairableException googlePlayServicesRepairableException) {
      googlePlayServicesRepairableException.printStackTrace();
      return null;
    }
    return info.getId();
  }
}
