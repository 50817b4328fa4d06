package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

/**
 * Stands in for the pay plugin's ReceivePayResult: where a payment's outcome is delivered.
 */
public interface ReceivePayResult {

	void onBramelioTransResult(ResponseParams responseParams);
}
