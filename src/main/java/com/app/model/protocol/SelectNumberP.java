package com.app.model.protocol;

public class SelectNumberP extends BaseProtocol {
}
