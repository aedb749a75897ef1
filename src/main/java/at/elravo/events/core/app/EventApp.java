package at.elravo.events.core.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import at.elravo.billing.BillingManager;
import at.elravo.events.core.helpers.AppConfig;
import at.elravo.events.core.helpers.BuildType;
import at.elravo.events.core.helpers.LiveEventRegistry;
import at.elravo.events.core.helpers.LiveEventSubscriber;
import at.elravo.events.core.helpers.PushRegistrar;
import at.elravo.events.core.model.LiveMatch;
import at.elravo.requests.ImageDiskCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.analytics.tracking.android.EasyTracker;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: loads the settings and holds the app-wide parts (event cache, request queue,
 * image loader, JSON mapper, analytics tracker, billing, push client and live event registry).
 * Crash reports (ACRA) are sent from prod builds only.
 */
@ReportsCrashes(formKey = "")
public class EventApp extends Application {

    private AppConfig config;
    private ObjectMapper jsonMapper;
    private EventCache eventStore;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private EasyTracker tracker;
    private BillingManager billing;
    private PushManager pushManager;
    private LiveEventRegistry liveEventRegistry;
    /**
     * True only once ACRA.init has run.
     */
    private boolean acraEnabled;
    /**
     * Looked up on first use by packageInfo(); null until then.
     */
    private PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        // The order matters: each part only uses the ones built before it.
        config = loadConfig();
        // ACRA starts right after the config, so crashes in the rest of the setup are reported
        // too.
        if (config.buildType == BuildType.PROD) {
            ACRA.init(this);
            acraEnabled = true;
        }
        jsonMapper = createJsonMapper();
        // reads the cache folder with the mapper
        eventStore = new EventCache(this);
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new ImageDiskCache(this));
        tracker = EasyTracker.getInstance(this);
        billing = new BillingManager(this);
        pushManager = new PushManager(this);
        // listens to push and billing, sends through the request queue
        liveEventRegistry = new LiveEventRegistry(this);

        // These run last, once every part they can reach through the app exists.
        PushRegistrar.register(this);
        LiveEventSubscriber.start(this);
    }

    private AppConfig loadConfig() {
        try {
            return AppConfig.load(this);
        } catch (Exception e) {
            // IOException and the cipher's checked exceptions: the app can't run without settings
            throw new RuntimeException("settings (raw/app) can't be loaded", e);
        }
    }

    /**
     * A mapper that reads the server's JSON and writes and reads back the cache files. Models are
     * mapped through their annotated fields only: their getters, is/has methods and setters are
     * not properties (getters such as Event.getTeams, Athlete.getName or Registration.isOpen
     * compute or throw, back-links such as Club.getEvent would loop, and setters such as
     * DrawTime.setTime(Time) take another type than the JSON value of the same name). Unannotated
     * private fields (back-links, formatters, counts rebuilt by the cache) are left out too. The
     * one unannotated state kept is LiveMatch.previous, the history of a live match.
     */
    static ObjectMapper createJsonMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.GETTER, Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.IS_GETTER, Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.SETTER, Visibility.NONE);
        // PUBLIC_ONLY still maps private fields marked with @JsonProperty, since the annotation
        // overrides visibility; unannotated private fields stay out.
        mapper.setVisibility(PropertyAccessor.FIELD, Visibility.PUBLIC_ONLY);
        // Unknown server fields are skipped, so fields added on the server don't break parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A model with no mapped fields is written as {} instead of failing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Adds LiveMatch.previous without annotating the model class itself.
        mapper.addMixIn(LiveMatch.class, LiveMatchMixIn.class);
        return mapper;
    }

    /**
     * Adds LiveMatch's earlier state (set by Event.addLiveMatch) to its JSON, so the live screen
     * shows the same history after the cache has been read again.
     */
    abstract static class LiveMatchMixIn {
        /**
         * Mix-in fields are matched by name, so this must stay "previous" like LiveMatch's own
         * field. NON_NULL: a match without history writes no previous key.
         */
        @JsonProperty("previous")
        @JsonInclude(JsonInclude.Include.NON_NULL)
        private LiveMatch previous;
    }

    public AppConfig getConfig() {
        return config;
    }

    public ObjectMapper getJsonMapper() {
        return jsonMapper;
    }

    public EventCache getEventStore() {
        return eventStore;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public EasyTracker getTracker() {
        return tracker;
    }

    public BillingManager getBilling() {
        return billing;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public LiveEventRegistry getLiveEventRegistry() {
        return liveEventRegistry;
    }

    /**
     * True when crash reports are sent (ACRA initialised), i.e. for prod builds.
     */
    public boolean isAcraEnabled() {
        return acraEnabled;
    }

    /**
     * The application's label.
     */
    public String getAppName() {
        // loadLabel returns the label whether it is a resource or a plain string.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    private PackageInfo packageInfo() {
        // Cached after the first lookup; a repeated lookup gives the same result.
        if (packageInfo == null) {
            try {
                // Flags 0 fetch only the basic fields, which include versionName and versionCode.
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // the app's own package is always installed
                throw new IllegalStateException(e);
            }
        }
        return packageInfo;
    }
}
