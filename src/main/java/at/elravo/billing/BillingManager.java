package at.elravo.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.model.Product;

import com.android.vending.billing.AppStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing through the app store: which products are bought, and buying them. Listeners are told on
 * the main thread.
 * <ul>
 * <li>addListener: the listener gets onInventoryLoaded(not bought, bought) once the store has
 * answered; the answer is kept until invalidate(), so later listeners get it without asking the
 * store again.</li>
 * <li>After an answer, listeners whose keepsClientOpen() is false are dropped; the others stay
 * registered and get the answers of refresh(). The store connection is released once no remaining
 * listener keeps it open.</li>
 * <li>purchase: the registered listeners, and those answered since the last purchase or release(),
 * get onPurchased or onFailed.</li>
 * </ul>
 */
public class BillingManager {

    /**
     * Request code of the store's buy flow.
     */
    static final int REQUEST_PURCHASE = 10001;

    private final EventApp app;
    /**
     * Main-looper handler: every listener callback and the posted purchase result run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Answered again by refresh().
     */
    private final List<InventoryListener> listeners = new ArrayList<InventoryListener>();
    /**
     * Waiting for an inventory answer.
     */
    private final List<InventoryListener> waiting = new ArrayList<InventoryListener>();
    /**
     * Answered since the last purchase answer or release(): they hear how a purchase ends.
     */
    private final List<InventoryListener> answered = new ArrayList<InventoryListener>();
    private AppStore store;
    /**
     * The store's last answer; null until it has answered or after invalidate().
     */
    private List<Product> available;
    private List<Product> purchased;
    /**
     * True while an answerInventory run is queued; further addListener or refresh calls join that
     * run instead of posting another.
     */
    private boolean answerPosted;
    /**
     * Set by purchase and cleared by the first matching result, so each purchase result is handled
     * only once.
     */
    private Product pendingPurchase;

    public BillingManager(EventApp app) {
        this.app = app;
    }

    /**
     * Connects to the store, unless connected.
     */
    public synchronized void setUp() {
        if (store == null) {
            store = AppStore.connect(app);
        }
    }

    /**
     * Disconnects from the store; listeners answered so far no longer hear of purchases.
     */
    public synchronized void release() {
        store = null;
        answered.clear();
    }

    /**
     * Forgets the store's answer, so the next listener makes billing ask the store again.
     */
    public synchronized void invalidate() {
        available = null;
        purchased = null;
    }

    /**
     * Asks the store again now and answers every registered listener.
     */
    public synchronized void refresh() {
        // Clearing the answer first makes the queued run ask the store again instead of reusing
        // the kept lists.
        invalidate();
        for (InventoryListener listener : listeners) {
            addOnce(waiting, listener);
        }
        postAnswer();
    }

    /**
     * The listener gets onInventoryLoaded once the store has answered (asynchronously, on the main
     * thread), then stays registered while it keepsClientOpen().
     */
    public synchronized void addListener(InventoryListener listener) {
        addOnce(listeners, listener);
        // addOnce keeps a listener added twice before the answer from being told twice.
        addOnce(waiting, listener);
        postAnswer();
    }

    /**
     * Runs the store's buy flow for product; listeners get onPurchased, or onFailed when it is not
     * bought. The stand-in store shows no screen over activity: its result arrives at once, through
     * handleActivityResult.
     */
    public synchronized void purchase(Product product, Activity activity) {
        setUp();
        final Intent result = store.buy(product.getSku());
        // The result code only says whether purchase data came back; readPurchase still checks the
        // response code inside it.
        final int resultCode = result.hasExtra(AppStore.INAPP_PURCHASE_DATA) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        pendingPurchase = product;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(REQUEST_PURCHASE, resultCode, result);
            }
        });
    }

    /**
     * Takes the buy flow's result; false for results of other requests.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        final Product product;
        final Purchase purchase;
        final List<InventoryListener> told = new ArrayList<InventoryListener>();
        synchronized (this) {
            // A second result for the same purchase, or any result while nothing is pending, is
            // refused and changes nothing.
            if (requestCode != REQUEST_PURCHASE || pendingPurchase == null) {
                return false;
            }
            product = pendingPurchase;
            pendingPurchase = null;
            purchase = resultCode == Activity.RESULT_OK ? readPurchase(data, product) : null;
            if (purchase != null) {
                product.setPurchase(purchase);
                if (available != null) {
                    // The lists change only when an answer is kept; otherwise the next askStore
                    // rebuilds both from the store.
                    available.remove(product);
                    addOnce(purchased, product);
                }
            }
            // Registered listeners first, then answered ones not already in told; each hears the
            // outcome once.
            told.addAll(listeners);
            for (InventoryListener listener : answered) {
                addOnce(told, listener);
            }
            // A listener answered before this purchase hears of the next one only if it is
            // answered again.
            answered.clear();
        }
        // Listeners run outside the lock, at once on the main thread or posted there.
        onMain(new Runnable() {
            @Override
            public void run() {
                for (InventoryListener listener : told) {
                    if (purchase != null) {
                        listener.onPurchased(product);
                    } else {
                        listener.onFailed();
                    }
                }
                // Told listeners that don't keep the client open are dropped, and the store
                // released if none does.
                afterAnswer(told);
            }
        });
        return true;
    }

    private void postAnswer() {
        if (!answerPosted) {
            answerPosted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    answerInventory();
                }
            });
        }
    }

    private void answerInventory() {
        final List<InventoryListener> asking;
        final List<Product> notBought;
        final List<Product> bought;
        synchronized (this) {
            // Reset before waiting is read, so an addListener during the callbacks below posts a
            // new run.
            answerPosted = false;
            if (available == null) {
                // askStore runs only when no answer is kept; it fills both available and
                // purchased.
                askStore();
            }
            // Snapshot: listeners added during the callbacks below wait for the next run.
            asking = new ArrayList<InventoryListener>(waiting);
            waiting.clear();
            notBought = available;
            bought = purchased;
        }
        for (InventoryListener listener : asking) {
            // Each listener gets its own copies, so changing them alters neither the kept answer
            // nor other listeners.
            listener.onInventoryLoaded(new ArrayList<Product>(notBought), new ArrayList<Product>(bought));
        }
        synchronized (this) {
            for (InventoryListener listener : asking) {
                addOnce(answered, listener);
            }
        }
        afterAnswer(asking);
    }

    /**
     * Drops the answered listeners that don't keep the client open, and disconnects when no
     * remaining listener keeps it open.
     */
    private synchronized void afterAnswer(List<InventoryListener> told) {
        for (InventoryListener listener : told) {
            // A listener that asked again during its callback stays registered until it has that
            // answer too.
            if (!waiting.contains(listener) && !listener.keepsClientOpen()) {
                listeners.remove(listener);
            }
        }
        // While a listener still waits, the connection stays open for its answer.
        if (!waiting.isEmpty()) {
            return;
        }
        for (InventoryListener listener : listeners) {
            if (listener.keepsClientOpen()) {
                return;
            }
        }
        // Only the reference is dropped; setUp connects again when billing next needs the store.
        store = null;
    }

    /**
     * Attaches each product's purchase (or none) and sorts the products into not bought and bought.
     */
    private void askStore() {
        setUp();
        Map<String, Purchase> bySku = new HashMap<String, Purchase>();
        for (String data : store.getPurchases()) {
            try {
                JSONObject json = new JSONObject(data);
                // A later entry with the same productId replaces an earlier one; an entry without
                // purchaseToken makes toPurchase throw and counts as not bought.
                bySku.put(json.getString("productId"), toPurchase(json));
            } catch (JSONException e) {
                // unreadable purchase data counts as not bought
            }
        }
        available = new ArrayList<Product>();
        purchased = new ArrayList<Product>();
        // Every product is reset, so one the store no longer lists loses its earlier purchase.
        for (Product product : Product.all) {
            Purchase purchase = bySku.get(product.getSku());
            product.setPurchase(purchase);
            (purchase == null ? available : purchased).add(product);
        }
    }

    private static Purchase readPurchase(Intent data, Product product) {
        if (data == null) {
            return null;
        }
        int code = data.getIntExtra(AppStore.RESPONSE_CODE, -1);
        String purchaseData = data.getStringExtra(AppStore.INAPP_PURCHASE_DATA);
        // An item already owned counts as bought, the same as a fresh purchase.
        if ((code != AppStore.RESULT_OK && code != AppStore.RESULT_ITEM_ALREADY_OWNED) || purchaseData == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(purchaseData);
            // Purchase data for a SKU other than the one being bought counts as a failure.
            return product.getSku().equals(json.getString("productId")) ? toPurchase(json) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static Purchase toPurchase(JSONObject json) throws JSONException {
        Purchase purchase = new Purchase();
        // The opt fields fall back to "", 0 and 0 when absent; only the token is required.
        purchase.orderId = json.optString("orderId");
        purchase.purchaseTime = json.optLong("purchaseTime");
        purchase.purchaseState = json.optInt("purchaseState");
        purchase.token = json.getString("purchaseToken");
        return purchase;
    }

    private void onMain(Runnable runnable) {
        // On the main thread it runs before handleActivityResult returns; from another thread it
        // is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static <T> void addOnce(List<T> list, T item) {
        // Matching uses equals(), so an equal listener or product counts as already present.
        if (!list.contains(item)) {
            list.add(item);
        }
    }
}
