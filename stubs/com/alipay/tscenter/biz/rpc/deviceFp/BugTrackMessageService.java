package com.alipay.tscenter.biz.rpc.deviceFp;

/**
 * Stand-in for Alipay's bug track RPC service: collects a log, answering JSON with "success".
 */
public interface BugTrackMessageService {
    String logCollect(String log);
}
