/*
 * Product details come back at once as a map of strings, while the purchase answers later through
 * its callback.
 */
package com.lorrolix.common.platform;

import com.lorrolix.common.Callback;

import java.util.Map;

/**
 * In-app purchases. getProductDetails answers the product's details by name (e.g. "price"); the
 * purchase reports its outcome through the callback (data.success).
 */
public interface BillingService {
	Map<String, String> getProductDetails(String productId);

	void purchase(String productId, Callback callback);
}
