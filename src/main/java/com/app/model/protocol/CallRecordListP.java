package com.app.model.protocol;

import com.app.model.protocol.bean.CallRecord;

import java.util.List;

/**
 * A page of the call log.
 */
public class CallRecordListP extends BaseListProtocol {
    /**
     * Null when the answer has no call_records key.
     */
    private List<CallRecord> call_records;

    public List<CallRecord> getCall_records() {
        return call_records;
    }
}
