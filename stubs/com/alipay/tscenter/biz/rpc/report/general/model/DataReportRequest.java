package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's data report request: the business type of the data.
 */
public class DataReportRequest {
    public String bizType;
}
