package at.elravo.events.core.app;

import at.elravo.events.core.model.Product;

import java.util.List;

/**
 * Hears the billing's answers (see BillingManager): the inventory once the store has answered, and
 * how a purchase ended. Called on the main thread.
 */
public interface InventoryListener {

    /**
     * @param available the products not bought
     * @param purchased the products bought, each with its purchase attached
     */
    void onInventoryLoaded(List<Product> available, List<Product> purchased);

    /**
     * The purchase completed for this product. A purchase ends either here or in onFailed.
     */
    void onPurchased(Product product);

    /**
     * The purchase did not complete (cancelled, unpaid or the store failed).
     */
    void onFailed();

    /**
     * Asked after each answer: true keeps this listener registered for later answers (refresh) and
     * the store connection open; false drops it once answered (it still hears how a purchase
     * started after its answer ends).
     */
    boolean keepsClientOpen();
}
