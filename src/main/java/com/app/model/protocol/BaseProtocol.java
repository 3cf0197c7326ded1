package com.app.model.protocol;

/**
 * What every answer of the server carries: its error code (0 for none) and reason.
 */
public class BaseProtocol {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_GENERAL = -1;

    /**
     * 0 when the key is absent, so an answer without it counts as a success.
     */
    protected int error;
    protected String error_reason;
    /**
     * This is separate from error: isErrorNone and isSuccess look only at error.
     */
    protected int error_code;

    public int getError() {
        return error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public int getError_code() {
        return error_code;
    }

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    public boolean isSuccess() {
        return error == ERROR_NONE;
    }

    public boolean isGeneralError() {
        return error == ERROR_GENERAL;
    }
}
