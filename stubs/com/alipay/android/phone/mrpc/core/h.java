package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.lang.reflect.Proxy;

/**
 * Plain stand-in for Alipay mRPC's RPC factory and its gateway, a server this project cannot have
 * (its obfuscated name kept). The proxies it makes answer in this process from what they are
 * sent: a data report succeeds when it names its business type and fails as an RPC error when it
 * does not; a log is collected when it is not empty.
 */
public class h implements w {

    public h(Context context) {
    }

    @Override
    public <T> T a(final Class<T> service, final aa config) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (service == DataReportService.class && method.getName().equals("reportData")) {
                return reportData(config, (DataReportRequest) args[0]);
            }
            if (service == BugTrackMessageService.class && method.getName().equals("logCollect")) {
                return "{\"success\":" + !TextUtils.isEmpty((String) args[0]) + "}";
            }
            throw new UnsupportedOperationException(method.getName());
        }));
    }

    private static DataReportResult reportData(aa config, DataReportRequest request) {
        if (TextUtils.isEmpty(request.bizType)) {
            throw new IllegalStateException("rpc error: no business type for app " + config.appId);
        }
        DataReportResult result = new DataReportResult();
        result.success = true;
        result.resultCode = "report accepted: " + request.bizType;
        return result;
    }
}
