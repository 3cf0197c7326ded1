package com.tencent.wxop.stat.b;

import util.CommonInfo;
import util.JsonUtil;
import util.StatLogger;
import util.StatUtil;

import android.content.Context;

import com.tencent.wxop.stat.NetworkState;

import org.json.JSONObject;

/**
 * Builds the shared environment block attached to each event's JSON.
 */
public final class d {
  public static JSONObject extraValues;
  
  public static StatLogger logger;
  
  public static CommonInfo commonInfo;
  
  public Integer threadNo;
  
  public String networkName;
  
  static {
    logger = StatUtil.getLogger();
    extraValues = new JSONObject();
  }
  
  /**
   * Catches any Throwable, so construction never throws. threadNo or networkName stays null if its
   * lookup fails.
   */
  public d(Context context) {
    this.threadNo = null;
    this.networkName = null;
    try {
      // Called first so the shared CommonInfo exists before encode(JSONObject, Thread) reads it.
      getCommonInfo(context);
      this.threadNo = StatUtil.getThreadNo(context.getApplicationContext());
      this.networkName = NetworkState.getInstance(context).getNetworkName();
      return;
    } catch (Throwable throwable) {
      logger.error(throwable);
      return;
    } 
  }
  
  /**
   * Lazily creates one CommonInfo from the application context, so an Activity context is not
   * held. Synchronized so concurrent first calls create only one.
   */
  public static synchronized CommonInfo getCommonInfo(Context context) {
    if (commonInfo == null)
      commonInfo = new CommonInfo(context.getApplicationContext(), (byte) 0); 
    return commonInfo;
  }
  
  public final void encode(JSONObject json, Thread thread) {
    JSONObject env = new JSONObject();
    try {
      String key;
      Object value;
      if (commonInfo != null)
        commonInfo.fillInfo(env, thread); 
      JsonUtil.put(env, "cn", this.networkName);
      if (this.threadNo != null)
        env.put("tn", this.threadNo); 
      // With no thread the block goes under "ev" as an object. With a thread it goes under "errkv"
      // as a JSON string.
      if (thread == null) {
        key = "ev";
        value = env;
      } else {
        key = "errkv";
        value = env.toString();
      } 
      json.put(key, value);
      // "eva" is added only when extraValues has at least one key.
      if (extraValues != null && extraValues.length() > 0)
        json.put("eva", extraValues); 
      return;
    } catch (Throwable throwable) {
      logger.error(throwable);
      return;
    } 
  }
}
