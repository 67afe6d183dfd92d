/*
 * STAND-IN for the platform's in-app billing (the Android store, not part of the game): the desktop
 * has no store, so it knows no product details and answers every purchase unpaid. Only a test may
 * pay for a product (pay), which makes the next purchase of it succeed.
 * The desktop launcher installs it: LorroLix.billingService = new PlainBilling().
 */
package com.lorrolix.stubs;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.platform.BillingService;

public final class PlainBilling implements BillingService {
	private final Set<String> paid = new HashSet<String>();

	@Override
	public Map<String, String> getProductDetails(String productId) {
		return null;
	}

	@Override
	public void purchase(String productId, Callback callback) {
		CallbackData data = new CallbackData();
		data.success = paid.remove(productId);
		data.message = data.success ? productId + " paid" : productId + " not paid: no store on the desktop";
		callback.onComplete(data);
	}

	/** For tests only: the next purchase of the product is paid. */
	public void pay(String productId) {
		paid.add(productId);
	}
}
