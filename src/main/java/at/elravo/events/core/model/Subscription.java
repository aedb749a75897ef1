/*
 * Subscription data for the server, built from a Product's purchase, a push id, an optional event,
 * a type and a list of data strings; the no-argument constructor serves JSON reading. The purchase
 * fields are copied at construction, so later changes to the Product's purchase do not show here.
 * toEventSubscription keeps only the event id and the data list.
 */
package at.elravo.events.core.model;

import at.elravo.billing.Purchase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscription {

	@JsonProperty("push")
	private String	pushId;
	@JsonProperty("data")
	private List<String>	data;
	@JsonProperty("order")
	private String	orderId;
	@JsonProperty("product")
	private String	productId;
	@JsonProperty("state")
	private int state;
	@JsonProperty("time")
	private long	time;
	@JsonProperty("token")
	private String token;
	@JsonProperty("event")
	private String	eventId;
	@JsonProperty("type")
	private String type;

	public final static String	TYPE_LIVE_DATA	= "live_data";
	public final static String	TYPE_REMINDER	= "subscription";
	public final static String	TYPE_REGISTER = "registration";

	public final static String	DATA_REMOVE	    = "remove";
	public final static String	DATA_DAY		= "day";
	public final static String	DATA_WEEK	    = "week";



	public Subscription() {
	}

	public Subscription( Product p, String push, Event event, String type) {
		this(p, push, event, type, new ArrayList<String>());
	}

	/**
	 * Delegates with a new empty list, then adds the single data value to that list.
	 */
	public Subscription( Product p, String push, Event event, String type, String data) {
		this(p, push, event, type, new ArrayList<String>());
		this.data.add(data);
	}


	/**
	 * The product must already hold a purchase, because its fields are read without a check.
	 * eventId stays null when event is null.
	 */
	public Subscription( Product p, String push, Event event, String type, List<String> data) {
		Purchase purchase = p.getPurchase();

		this.orderId = purchase.orderId;
		this.productId = p.getSku();
		this.time = purchase.purchaseTime;
		this.state = purchase.purchaseState;
		this.token = purchase.token;

		this.data = data;
		this.pushId = push;
		if (event != null)
			this.eventId = event.getId();
		this.type = type;
	}

	public String getPushId() {
		return pushId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public String getToken() {
		return token;
	}

	public EventSubscription toEventSubscription() {
		return new EventSubscription(eventId, data);
	}

}
