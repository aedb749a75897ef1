/*
 * Describes the purchasable products, each a SKU with a subscription flag and the Purchase
 * attached once it is known. The static all array is the table that fromSku searches. Equality and
 * hash codes depend only on the SKU.
 */
package at.elravo.events.core.model;

import at.elravo.billing.Purchase;

public class Product {

	public static Product	LIVE_EVENTS = new Product("live_events", true);
	public static Product[] all = new Product[]{LIVE_EVENTS};

	private String	sku;
	private Purchase		purchase;
	private boolean isSubscription;

	Product( String sku, boolean subscription) {
		this.sku = sku;
		isSubscription = subscription;
	}

	/**
	 * Subscription's constructor copies the order id, time, state and token from this purchase.
	 */
	public void setPurchase( Purchase purchase) {
		this.purchase = purchase;
	}

	public Purchase getPurchase() {
		return purchase;
	}

	public boolean isSubscription() {
		return isSubscription;
	}

	public String getSku() {
		return sku;
	}

	/**
	 * Searches all linearly by SKU and returns null when nothing matches, including for a null
	 * sku.
	 */
	public static Product fromSku( String sku) {
		for (Product p : all) {
			if (p.getSku().equals(sku)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;

        result = prime * result + (sku == null ? 0 : sku.hashCode());
		return result;
	}

	@Override
	public final boolean equals( final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Product other = (Product) obj;
		if (sku == null) {
			if (other.sku != null) {
				return false;
			}
		} else if (!sku.equals(other.sku)) {
			return false;
		}
		return true;
	}
}
