/*
 * Base for the app's activities that ties lifecycle callbacks to shared application services. An
 * analytics tracker is obtained in onCreate and notified in onStart and onStop, and requests from
 * sendRequest are cancelled in onPause. A billing listener registered in onResume either hides the
 * banner ad or loads one. Subclasses must call through to these overrides, since the tracker stays
 * null until onCreate runs.
 */
package at.elravo.events.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import at.elravo.dialog.DialogManager;
import at.elravo.dialog.DialogStyle;
import at.elravo.dialog.Message;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.InventoryListener;
import at.elravo.events.core.helpers.BuildType;
import at.elravo.events.core.model.Product;

import com.android.volley.Request;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public abstract class ABaseActivity extends ActionBarActivity {
  protected final String tag = getClass().getSimpleName();

  EasyTracker tracker;
  AdView adView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = getEventApp().getTracker();
  }

  public final EventApp getEventApp() {
    return (EventApp) getApplication();
  }

  public void onContentReady() {
  }

  @Override
  protected void onStart() {
    super.onStart();
    tracker.activityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    tracker.activityStop(this);
  }

  public final void showProgress() {
    setSupportProgressBarIndeterminateVisibility(true);
  }

  public final void hideProgress() {
    setSupportProgressBarIndeterminateVisibility(false);
    setSupportProgressBarVisibility(false);
  }

  public final void sendRequest(Request<?> request) {
    // Untagged requests get this activity as tag so cancelAll(this) in onPause drops them; a tag
    // set by the caller is kept.
    if (request.getTag() == null) {
      request.setTag(this);
    }
    getEventApp().getRequestQueue().add(request);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Looked up again on each resume; it is null when the current layout has no ad view, so later
    // uses check for null.
    adView = (AdView) findViewById(Ids.ad_view);

    getEventApp().getBilling().addListener(new InventoryListener() {
      @Override
      public void onPurchased(Product product) {
      }

      @Override
      public void onInventoryLoaded(List<Product> products,
          List<Product> purchases) {
        // Any purchase at all counts as ad-free: the ad view is hidden and no ad is requested.
        if (!purchases.isEmpty()) {
          // buyer has an adfree-product
          if (adView != null) {
            adView.setVisibility(View.GONE);
          }
        } else {
          final AdRequest.Builder builder = new AdRequest.Builder();
          // UI_TEST builds skip ad setup entirely, leaving the ad view as it is.
          if (getEventApp().getConfig().buildType == BuildType.UI_TEST) {
            // UI tests run without any ads
          } else {
            // Marks the emulator as a test device, so emulators get test ads instead of live ones.
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

            if (adView != null) {
              adView.resume();
              adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                  adView.setVisibility(View.VISIBLE);
                }
              });
              // The ad request is built and loaded on the UI thread; builder is final so the
              // runnable can capture it.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  adView.loadAd(builder.build());
                }
              });
            }
          }
        }
      }

      @Override
      public boolean keepsClientOpen() {
        return true;
      }

      @Override
      public void onFailed() {
      }
    });
  }

  @Override
  protected void onPause() {
    if (adView != null) {
      adView.pause();
    }
    // Drops pending requests tagged with this activity, which includes those sendRequest tagged.
    getEventApp().getRequestQueue().cancelAll(this);
    hideProgress();
    super.onPause();
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  protected void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    // Closes dialogs still tied to this activity before it goes away.
    DialogManager.getInstance().dismissAll(this);
    super.onDestroy();
  }

  public final void showInfo(int resource) {
    // Open dialogs for this activity are dismissed first, so the new message replaces them.
    DialogManager.getInstance().dismissAll(this);
    Message msg = Message.create(this, resource, DialogStyle.INFO);
    DialogManager.getInstance().show(msg);
  }

  public final void showWarning(int resource) {
    DialogManager.getInstance().dismissAll(this);
    Message msg = Message.create(this, resource, DialogStyle.WARNING);
    DialogManager.getInstance().show(msg);
  }
}
