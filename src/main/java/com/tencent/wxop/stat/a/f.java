package com.tencent.wxop.stat.a;

import event.EventType;
import event.StatEvent;

import util.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.GF21_2;
import com.tencent.wxop.stat.WM24_2;

import org.json.JSONObject;

/**
 * Event of type NETWORK_DETECTOR; every instance shares the static hv12 instance configured once
 * below.
 */
public final class f extends StatEvent {
  public static final WM24_2 hv12 = new WM24_2();
  
  static {
    hv12.ki5("YOUR_APP_KEY");
  }
  
  public f(Context paramContext) {
    super(paramContext, 0, hv12);
  }
  
  @Override
  public final boolean YX6(JSONObject paramJSONObject) {
    JsonUtil.put(paramJSONObject, "actky", GF21_2.xo16(this.context));
    return true;
  }
  
  @Override
  public final EventType uc2() {
    return EventType.NETWORK_DETECTOR;
  }
}
