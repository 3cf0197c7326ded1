package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's data report result: whether it succeeded, and its code.
 */
public class DataReportResult {
    public boolean success;
    public String resultCode;
}
