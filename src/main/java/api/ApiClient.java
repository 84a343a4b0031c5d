/*
 * Each public call builds a request bean, hands it to post, and returns a cold Observable that
 * makes the HTTP call only when subscribed. post serializes the bean with GsonHelper, sends it
 * over the one shared OkHttpClient and emits the body text. The typed calls then parse that text
 * with Gson. The sync calls share syncRequest, and the source calls share fetchSources.
 */
package api;

import com.custom.bean.AdInterstitialTime;
import com.custom.bean.GoogleAccountSyncData;
import com.custom.bean.GsonBean;
import com.custom.bean.MybooshelfSourceBean;
import com.custom.bean.TipsAndWarning;
import com.google.gson.Gson;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.utils.GsonHelper;

import io.nine.yaunbog.R;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's server. Every call posts JSON to a path under the base url, which is the string
 * resource api_base_url unless the preference of that name overrides it.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final ApiClient instance = new ApiClient();

    /**
     * One client serves every call, so connections are reused. A connect gives up after 15 seconds
     * and a read after 30.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static ApiClient getInstance() {
        return instance;
    }

    public Observable<String> sendAdClick(GsonBean.AdClick click) {
        return post("adclick", click);
    }

    public Observable<String> uploadSyncData(GoogleAccountSyncData data, boolean isUiAction, String action) {
        // syncRequest runs when this method is called, not on subscribe, so a null data throws
        // right here.
        return post("sync/upload", syncRequest(data, action));
    }

    public Observable<String> downloadSyncData(GoogleAccountSyncData data, boolean isUiAction, String action) {
        return post("sync/download", syncRequest(data, action));
    }

    public Observable<MybooshelfSourceBean> fetchLocalSources(int version) {
        return fetchSources("sources/local", version);
    }

    public Observable<MybooshelfSourceBean> fetchShelfSources(int version) {
        return fetchSources("sources/shelf", version);
    }

    public Observable<AdInterstitialTime> fetchAdConfig() {
        // An empty reply body makes fromJson return null, and RxJava's map turns that null into an
        // error.
        return post("config", new GsonBean.GsonBeanCommon()).map(json -> new Gson().fromJson(json, AdInterstitialTime.class));
    }

    public Observable<TipsAndWarning> fetchTips() {
        return post("tips", new GsonBean.GsonBeanCommon()).map(json -> new Gson().fromJson(json, TipsAndWarning.class));
    }

    public Observable<String> verifyPurchase(String encryptedJson) {
        GsonBean.GsonBeanCommon request = new GsonBean.GsonBeanCommon();
        request.key = encryptedJson;
        return post("purchase", request);
    }

    private GsonBean.GsonBeanCommon syncRequest(GoogleAccountSyncData data, String action) {
        GsonBean.GsonBeanCommon request = new GsonBean.GsonBeanCommon();
        request.action = action;
        request.inputcode = data.inputcode;
        request.syncdata = data;
        // Calling equals on the literal makes a null action give false instead of throwing.
        request.isTransfer = "transfer_action".equals(action);
        return request;
    }

    private Observable<MybooshelfSourceBean> fetchSources(String path, int version) {
        GsonBean.GsonBeanCommon request = new GsonBean.GsonBeanCommon();
        // The version is sent in the start field.
        request.start = version;
        return post(path, request).map(json -> new Gson().fromJson(json, MybooshelfSourceBean.class));
    }

    private Observable<String> post(String path, Object body) {
        // fromCallable defers the blocking execute until subscription, so the request runs on
        // whatever scheduler the subscriber uses.
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(baseUrl() + path)
                    .post(RequestBody.create(JSON, GsonHelper.toJson(body)))
                    .build();
            // try-with-resources closes the response on both the success and the error path.
            try (Response response = client.newCall(request).execute()) {
                // Any non-2xx status becomes an error. For example, a 404 on tips gives "HTTP 404
                // tips".
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + path);
                }
                // Reads the whole body into memory as one string.
                return response.body().string();
            }
        });
    }

    private static String baseUrl() {
        // Read on every request, so a changed preference applies from the next call. The path is
        // appended with no separator, so the base must end with a slash.
        String fallback = MBookApplication.getContext().getString(R.string.api_base_url);
        return MBookApplication.getPreferences().getString("api_base_url", fallback);
    }
}
