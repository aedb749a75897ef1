/*
 * Base for the app's fragments: it sends Volley requests through the application's shared request
 * queue, tagged with the fragment so they can be cancelled together, and forwards progress,
 * warning and content-ready calls to the hosting activity. A request started while the fragment
 * has no activity is held in pendingLoaders and sent on the next onResume, which also reports a
 * screen view to analytics under the subclass's simple name. Progress, warning and reset calls do
 * nothing while the fragment is detached, because getBaseActivity then returns null.
 */
package at.elravo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import at.elravo.events.core.ABaseActivity;
import at.elravo.events.core.app.EventApp;

import com.android.volley.Request;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventFragment extends Fragment {
    protected final String className = getClass().getSimpleName();

    /**
     * Requests started before the fragment had an application to queue them on; onResume drains
     * and clears this list.
     */
    private List<Request<?>> pendingLoaders;
    private EasyTracker tracker;

    public BaseEventFragment() {
        pendingLoaders = new ArrayList<Request<?>>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here so that onResume, which comes later in the fragment lifecycle, has a tracker to
        // send the screen view with.
        this.tracker = getEventApp().getTracker();
    }

    protected final void startLoader(Request<?> request) {
        // A request with no tag gets this fragment as its tag, so the cancelAll(this) in onPause
        // stops it; a request that already carries another tag is not cancelled there.
        if (request.getTag() == null) {
            request.setTag(this);
        }
        if (getEventApp() != null) {
            getEventApp().getRequestQueue().add(request);
        } else {
            pendingLoaders.add(request);
        }
    }

    protected final void showProgress() {
        ABaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showProgress();
        }
    }

    protected final void hideProgress() {
        ABaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.hideProgress();
        }
    }

    protected final ABaseActivity getBaseActivity() {
        return getActivity() == null ? null : (ABaseActivity) getActivity();
    }

    @Override public void onPause() {
        super.onPause();
        getEventApp().getRequestQueue().cancelAll(this);
    }

    @Override public void onResume() {
        super.onResume();
        tracker.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, getClass().getSimpleName()).build());

        for (Request<?> pendingLoader : pendingLoaders) {
            startLoader(pendingLoader);
        }
        pendingLoaders.clear();
    }

    protected final void resetView() {
        ABaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.onContentReady();
        }
    }

    public final EventApp getEventApp() {
        return getActivity() == null ? null : (EventApp) getActivity().getApplication();
    }

    public final void showMessage(int msgKey) {
        ABaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showWarning(msgKey);
        }
    }
}
