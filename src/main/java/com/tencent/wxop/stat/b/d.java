package com.tencent.wxop.stat.b;

import util.CommonInfo;
import util.JsonUtil;
import util.StatLogger;
import util.StatUtil;

import android.content.Context;

import com.tencent.wxop.stat.bi25_2;

import org.json.JSONObject;

/**
 * Builds the shared environment block attached to each event's JSON.
 */
public final class d {
  public static JSONObject qe4;
  
  public static StatLogger yq3;
  
  public static CommonInfo uc2;
  
  public Integer VH0;
  
  public String fO1;
  
  static {
    yq3 = StatUtil.getLogger();
    qe4 = new JSONObject();
  }
  
  /**
   * Catches any Throwable, so construction never throws. VH0 or fO1 stays null if its lookup
   * fails.
   */
  public d(Context paramContext) {
    this.VH0 = null;
    this.fO1 = null;
    try {
      // Called first so the shared CommonInfo exists before VH0(JSONObject, Thread) reads uc2.
      fO1(paramContext);
      this.VH0 = StatUtil.getThreadNo(paramContext.getApplicationContext());
      this.fO1 = bi25_2.qA13(paramContext).Pq10();
      return;
    } catch (Throwable throwable) {
      yq3.error(throwable);
      return;
    } 
  }
  
  /**
   * Lazily creates one CommonInfo from the application context, so an Activity context is not
   * held. Synchronized so concurrent first calls create only one.
   */
  public static synchronized CommonInfo fO1(Context paramContext) {
    if (uc2 == null)
      uc2 = new CommonInfo(paramContext.getApplicationContext(), (byte) 0); 
    return uc2;
  }
  
  public final void VH0(JSONObject paramJSONObject, Thread paramThread) {
    JSONObject jSONObject = new JSONObject();
    try {
      String str;
      Object value;
      if (uc2 != null)
        uc2.fillInfo(jSONObject, paramThread); 
      JsonUtil.put(jSONObject, "cn", this.fO1);
      if (this.VH0 != null)
        jSONObject.put("tn", this.VH0); 
      // With no thread the block goes under "ev" as an object. With a thread it goes under "errkv"
      // as a JSON string.
      if (paramThread == null) {
        str = "ev";
        value = jSONObject;
      } else {
        str = "errkv";
        value = jSONObject.toString();
      } 
      paramJSONObject.put(str, value);
      // "eva" is added only when qe4 has at least one key.
      if (qe4 != null && qe4.length() > 0)
        paramJSONObject.put("eva", qe4); 
      return;
    } catch (Throwable throwable) {
      yq3.error(throwable);
      return;
    } 
  }
}
