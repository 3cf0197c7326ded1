package com.app.model.protocol;

public class ClientConfigP extends BaseProtocol {
}
