package com.app.model.protocol;

public class FamilyListP extends BaseListProtocol {
}
