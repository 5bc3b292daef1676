package com.bralerex.music.util;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.android.gms.ads.b.a;
import com.google.android.gms.ads.b.b;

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
    return fetchAdvertisingId();
  }

  /**
   * AdvertisingIdの取得
   * @return UDID
   */
  private String fetchAdvertisingId() {
    final b info;
    try {
      info = a.a(getContext());
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return null;
    } catch (com.google.android.gms.common.e googlePlayServicesNotAvailableException) {
      googlePlayServicesNotAvailableException.printStackTrace();
      return null;
    } catch (com.google.android.gms.common.f googlePlayServicesRepairableException) {
      googlePlayServicesRepairableException.printStackTrace();
      return null;
    }
    return info.a;
  }
}
