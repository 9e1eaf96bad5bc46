/*
 * Gives the shipping-check handlers one callback type, so they serve every implementing screen,
 * which supplies navigation, progress and the steps toward the order.
 */
package com.lanvinor.mkdesign.view.ui.activity;

/**
 * A screen that checks the address and the shipping before it opens the order screen: the design
 * preview and the cart. AddressListResponseHandler and LogisticsResponseHandler answer to it.
 */
interface ShippingCheckHost {

	void navigate(Class<?> startClass, boolean result, int requestCode);

	void dismissProgress();

	void checkLogisticsThenPay();

	void goToOrder();
}
