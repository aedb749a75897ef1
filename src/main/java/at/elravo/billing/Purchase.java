package at.elravo.billing;

/**
 * A purchase as the app store reports it; attached to its Product by BillingManager.
 */
public class Purchase {

    public String orderId;
    /**
     * Milliseconds since the epoch.
     */
    public long purchaseTime;
    /**
     * 0 purchased, 1 cancelled, 2 refunded.
     */
    public int purchaseState;
    /**
     * BillingManager always sets it, since data without a token is rejected.
     */
    public String token;
}
