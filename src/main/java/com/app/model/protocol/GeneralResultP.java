package com.app.model.protocol;

/**
 * A general answer of the server; a refresh gives a new token.
 */
public class GeneralResultP extends BaseProtocol {
    /**
     * Null when the answer carries no token.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
