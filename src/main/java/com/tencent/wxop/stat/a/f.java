/*
 * Defines a statistics event of type NETWORK_DETECTOR: the constructor passes the shared static
 * specifyInfo to StatEvent, and onEncode adds the app key and always returns true.
 */
package com.tencent.wxop.stat.a;

import event.EventType;
import event.StatEvent;

import util.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONObject;

/**
 * Event of type NETWORK_DETECTOR; every instance shares the static specifyInfo instance configured
 * once below.
 */
public final class f extends StatEvent {
  public static final StatSpecifyReportedInfo specifyInfo = new StatSpecifyReportedInfo();
  
  static {
    specifyInfo.setAppKey("YOUR_APP_KEY");
  }
  
  public f(Context context) {
    super(context, 0, specifyInfo);
  }
  
  @Override
  public final boolean onEncode(JSONObject json) {
    // The "actky" value comes from StatConfig for this event's context, not from specifyInfo.
    JsonUtil.put(json, "actky", StatConfig.getAppKey(this.context));
    return true;
  }
  
  @Override
  public final EventType getType() {
    return EventType.NETWORK_DETECTOR;
  }
}
