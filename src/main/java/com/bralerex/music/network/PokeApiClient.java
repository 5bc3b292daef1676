package com.bralerex.music.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.widget.ImageView;

import com.bralerex.music.network.model.InformationModel;
import com.bralerex.music.network.model.LocalDataModel;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.PurchaseHistoryModel;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.util.PreferenceStore;
import com.bralerex.music.cache.ImageCache;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import jp.pokemon.music.R;

public final class PokeApiClient {

    /**
     * Every request shares this policy: a 2500 ms initial timeout, one retry and a backoff
     * multiplier of 1. Volley grows the timeout by timeout × multiplier on each retry, so the
     * second attempt waits 2500 + 2500 × 1 = 5000 ms.
     */
    static final com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(2500, 1, 1f);

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PokeApiClient instance;

    /**
     * Read once from a resource and inserted with encodedAuthority, so it is used exactly as
     * given, including any port.
     */
    public final String hostname;

    /**
     * This is the Context from the first getInstance call. Listeners use it for error messages and
     * the methods use it for resources and preferences.
     */
    public final Context context;

    /**
     * Every API request and every image load started by imageLoader goes through this one queue.
     */
    public com.android.volley.RequestQueue requestQueue;

    /**
     * Set in the constructor; the lookups in getCachedBitmap and loadImage call ImageCache's
     * static methods instead of this field.
     */
    ImageCache bitmapCache;

    /**
     * This is the memory cache behind imageLoader. getCachedBitmap and loadImage also write into
     * it directly, using ImageLoader's own key format.
     */
    private BitmapLruCache memoryCache;

    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * The default mapper for ResponseCode and most replies, with Date fields handled by
     * DateDeserializer. Field initializers run before the constructor body, so this client is
     * passed in before context is set.
     */
    com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer(this))
            .create();

    /**
     * A second mapper whose Date fields go through DateTimeDeserializer.
     * InformationResponseListener uses it.
     */
    com.google.gson.Gson gsonDateTime = new com.google.gson.GsonBuilder()
            .registerTypeAdapter(Date.class, new DateTimeDeserializer(this))
            .create();

    boolean retrying;

    /**
     * Private, so instances come only from getInstance. The request queue must exist before the
     * ImageLoader below, which is built on it.
     */
    private PokeApiClient(Context context) {
        this.context = context;

        this.hostname = this.context.getString(R.string.base_hostname);

        // Only debug and staging builds use their own socket factory.
        if (!"".equals("debug") && !"".equals("staging")) {
            this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context, null);
        } else {
            this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context, new com.android.volley.toolbox.HurlStack(null, createPlatformSocketFactory()));
        }

        // ImageLoader is given the same memoryCache object that the image methods fill from
        // ImageCache. A bitmap restored from ImageCache is therefore found by later ImageLoader
        // lookups.
        this.bitmapCache = ImageCache.getInstance(this.context);
        this.memoryCache = new BitmapLruCache();
        this.imageLoader = new com.android.volley.toolbox.ImageLoader(this.requestQueue, this.memoryCache);
    }

    /**
     * Requests a new access token and stores it on success.
     */
    static com.android.volley.Request reauthenticate(PokeApiClient client, String userId, ApiCallback callback) {

        // This is the only POST that sends no token; it sends just user_id. On a 200 reply,
        // AccessTokenResponseListener saves the new token under pref_access_token, which every
        // other POST then reads.
        JsonObjectRequest request = null;

        String path = client.context.getString(R.string.url_generate_access_token);

        // A null path means no request is built. The method returns null and the callback is never
        // called, and every API method below follows the same rule.
        if (path == null) {
            request = null;
        } else {
            // The scheme is always https. appendPath encodes the resource value as one segment, so
            // a slash inside it would become %2F rather than split the path.
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(client.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new AccessTokenResponseListener(client, callback),
                    client.buildErrorListener(callback));

            // The values travel as the request's params, not in the URL, which carries only the
            // path.
            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            // Adding the request to the queue starts it. Volley delivers the listener's result
            // later, on the main thread by default.
            client.requestQueue.add(request);
        }

        return request;
    }

    /**
     * Overload for PagedCallback. Java picks the overload at compile time from the callback's
     * declared type, so the paged list methods get PagedErrorListener and the others get
     * ApiErrorListener.
     */
    private com.android.volley.Response.ErrorListener buildErrorListener(PagedCallback callback) {
        return new PagedErrorListener(this, callback);
    }

    /**
     * Reads the "result" object of a response.
     */
    static ResponseCode parseResponseCode(PokeApiClient client, com.google.gson.JsonObject response) {
        // If the reply has no result member, get returns null and Gson's fromJson returns null for
        // a null element, so callers receive a null ResponseCode.
        com.google.gson.JsonObject result = (com.google.gson.JsonObject) response.get("result");
        return client.gson.fromJson(result, ResponseCode.class);
    }

    /**
     * It is synchronized so that concurrent first calls build only one instance. Later calls
     * ignore their context argument and return the instance built with the first one.
     */
    public static synchronized PokeApiClient getInstance(Context context) {

        if (instance == null) {
            instance = new PokeApiClient(context);
        }

        return instance;
    }

    /**
     * Create a socket factory that checks certificates and host names with the platform's defaults.
     *
     * @return {@link SSLSocketFactory}
     */
    private static SSLSocketFactory createPlatformSocketFactory() {

        SSLSocketFactory socketFactory = null;

        try {
            // Setting the verifier and socket factory changes the process-wide HttpsURLConnection
            // defaults, beyond returning a factory for HurlStack.
            HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());

            TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager() };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered, and passing a null
            // SecureRandom lets the provider pick its default source.
            sslContext.init(null, trustManagers, null);

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            socketFactory = sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            // Do nothing.
        } catch (KeyManagementException e) {
            // A key-management failure is rethrown unchecked. A missing TLS algorithm is swallowed
            // above, so the method then returns null.
            throw new AndroidRuntimeException(e);
        }

        return socketFactory;
    }

    /**
     * Lets requests built outside this class use the same one-retry, 2500 ms policy.
     */
    public static void applyRetryPolicy(com.android.volley.Request request) {
        request.setRetryPolicy(retryPolicy);
    }

    static void saveBitmap(PokeApiClient client, String key, Bitmap bitmap) {
        // ImageCacheTask gets client, key and bitmap through its constructor, so execute receives
        // an empty argument array.
        new ImageCacheTask(client, key, bitmap).execute(new Void[0]);
    }

    public final Bitmap getCachedBitmap(String url) {

        // ImageCache keys are the decimal string of url.hashCode(); a hash of -12345 gives the key
        // "-12345". Two URLs with equal hashes share one entry.
        String key = Integer.toString(url.hashCode());

        Bitmap bitmap = null;

        if (ImageCache.contains(key)) {
            bitmap = ImageCache.getBitmap(key);
            // The hit is copied into memoryCache under the key ImageLoader builds for width 0,
            // height 0 and CENTER_INSIDE. That enum value has ordinal 7, so the key is "#W0#H0#S7"
            // followed by the URL. A later imageLoader lookup with those defaults then finds the
            // bitmap without going back to ImageCache.
            this.memoryCache.putBitmap("#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url, bitmap);
        }

        // Returns null when ImageCache lacks the key. This method never starts a network load.
        return bitmap;
    }

    /**
     * Shows url in target from the quickest source. It returns the Volley container only when
     * imageLoader handles the URL, and null when the bitmap came straight from ImageCache or the
     * url was empty.
     */
    public final com.android.volley.toolbox.ImageLoader.ImageContainer loadImage(final ImageView target, String url) {

        com.android.volley.toolbox.ImageLoader.ImageContainer container = null;

        if (TextUtils.isEmpty(url)) {
            // A null or empty url never reaches Volley; the error drawable is shown at once.
            target.setImageResource(R.drawable.image_loader_error);
        } else {
            String key = Integer.toString(url.hashCode());

            // useCache stays true only when ImageLoader's memory cache misses and ImageCache holds
            // the key. A memory hit goes to imageLoader.get, which answers it directly.
            boolean useCache = true;

            // isCached(url, 0, 0) checks the same width, height and CENTER_INSIDE key that
            // get(url, listener) uses.
            if (this.imageLoader.isCached(url, 0, 0)) {
                useCache = false;
            } else {
                if (!ImageCache.contains(key)) {
                    useCache = false;
                }
            }

            if (useCache) {
                Bitmap bitmap = ImageCache.getBitmap(key);
                target.setImageBitmap(bitmap);
                // The bitmap is stored in memory under the ImageLoader key, so the next call for
                // this URL takes the isCached branch.
                this.memoryCache.putBitmap("#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url, bitmap);
            } else {
                // The listener gets the target view and the hash key used for ImageCache.
                final com.android.volley.toolbox.ImageLoader.ImageListener listener = new ImageLoadCallback(this, target, key);

                // Answered from the memory cache, or joins a running request for the same key, or starts a new one.
                container = this.imageLoader.get(url, listener);
            }
        }

        return container;
    }

    /**
     * A GET that always sends lang and page. It adds extract_category only for category 0 or 1,
     * extract_title_id only for titleId ≥ 0, and sort only when sort is non-empty. For example,
     * category 2, titleId -1 and an empty sort send just lang and page. Replies go to
     * MusicPageCallback.
     */
    public final com.android.volley.Request getShopMusicList(String lang, int page, int category, int titleId, String sort,
                                          PagedCallback<List<MusicModel>> callback) {

        com.android.volley.Request request = null;

        // show shop list
        String urlPath = this.context.getString(R.string.url_get_shop_list_music);

        if (urlPath == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(urlPath);

            uri.appendQueryParameter("lang", lang);
            uri.appendQueryParameter("page", Integer.toString(page));

            // Any other value, such as -1 or 2, applies no category filter.
            switch (category) {
                case 0:
                case 1:
                    uri.appendQueryParameter("extract_category", Integer.toString(category));
                    break;
                default:
                    break;
            }

            if (titleId >= 0) {
                uri.appendQueryParameter("extract_title_id", Integer.toString(titleId));
            }

            if (!TextUtils.isEmpty(sort)) {
                uri.appendQueryParameter("sort", sort);
            }

            uri.toString();

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.GET,
                    uri.toString(),
                    new MusicPageCallback(this, callback),
                    buildErrorListener(callback));

            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * Adds a fixed os=0 and the caller's time zone id to lang and page. category follows the same
     * 0-or-1 rule as the shop list. Replies go to MusicListCallback rather than MusicPageCallback.
     */
    public final com.android.volley.Request getSpecialMusic(String lang, int page, int category, String timeZoneId, PagedCallback<List<MusicModel>> callback) {

        com.android.volley.Request request = null;

        String urlPath = this.context.getString(R.string.url_get_special_music);

        if (urlPath == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(urlPath);

            uri.appendQueryParameter("lang", lang);
            uri.appendQueryParameter("page", Integer.toString(page));
            uri.appendQueryParameter("os", Integer.toString(0));
            uri.appendQueryParameter("time_zone_id", timeZoneId);

            switch (category) {
                case 0:
                case 1:
                    uri.appendQueryParameter("extract_category", Integer.toString(category));
                    break;
                default:
                    break;
            }

            uri.toString();

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.GET,
                    uri.toString(),
                    new MusicListCallback(this, callback),
                    buildErrorListener(callback));

            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * Sends only page and lang, in that order in the query string, and passes replies to
     * TagListCallback.
     */
    public final com.android.volley.Request getShopTagList(String lang, int page, PagedCallback<List<TagModel>> callback) {

        com.android.volley.Request request = null;

        // show shop list
        String urlPath = this.context.getString(R.string.url_get_shop_list_tag);

        if (urlPath == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(urlPath);

            uri.appendQueryParameter("page", Integer.toString(page));
            uri.appendQueryParameter("lang", lang);

            uri.toString();

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.GET,
                    uri.toString(),
                    new TagListCallback(this, callback),
                    buildErrorListener(callback));

            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * @param lang  language
     * @param page page number
     * @param userId id
     * @param callback callback
     */
    public final com.android.volley.Request getPurchaseHistory(final String lang, final int page, final String userId, PagedCallback<List<MusicModel>> callback) {

        // Unlike the GET list methods, page and lang travel in the POST params instead of the URL.
        JsonObjectRequest request = null;

        String urlPath = this.context.getString(R.string.url_get_shop_purchase_history);

        if (urlPath == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(urlPath);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("page", Integer.toString(page));
            headers.put("user_id", userId);
            headers.put("lang", lang);
            // Until reauthenticate has stored a token, the fixed default passed to getString is
            // sent in its place, and every POST below reads the token the same way.
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new MusicPageRetryHandler(this, userId, lang, page, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * A GET with lang and a fixed os=0; InformationResponseListener maps the reply with
     * gsonDateTime.
     */
    public final com.android.volley.Request getInformation(String lang, ApiCallback<InformationModel> callback) {

        com.android.volley.Request request = null;

        String urlPath = this.context.getString(R.string.url_get_info);

        if (urlPath == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(urlPath);

            uri.appendQueryParameter("lang", lang);
            uri.appendQueryParameter("os", Integer.toString(0));

            uri.toString();

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.GET,
                    uri.toString(),
                    new InformationResponseListener(this, callback),
                    buildErrorListener(callback));

            request.setRetryPolicy(retryPolicy);
            requestQueue.add(request);
        }

        return request;
    }

    public final com.android.volley.Request reGetMusic(final String lang, final String userId, final int musicId, final String uuid,
                              ApiCallback<MusicModel> callback) {

        // Sends user_id, music_id as a decimal string, uuid, lang, a fixed os=0 and the token.
        // ReGetMusicHandler receives all of these arguments along with the callback.
        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_re_get_music);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("music_id", Integer.toString(musicId));
            headers.put("uuid", uuid);
            headers.put("lang", lang);
            headers.put("os", Integer.toString(0));
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            new StringBuilder("reGetMusic lang = ").append(lang).append(" user_id = ").append(userId)
                    .append(" music_id = ").append(musicId).append(" uuid = ").append(uuid);

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new ReGetMusicHandler(this, userId, lang, musicId, uuid, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    // Post
    public final com.android.volley.Request getMusic(final String lang, final String userId, final int musicId, final String purchaseData,
                              final String purchaseSignature, final String orderId, ApiCallback<MusicModel> callback) {

        // Sends the purchase data, signature and order id as given, with user_id, music_id, lang
        // and the token. MusicDetailWithParamsHandler receives every argument.
        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_get_music);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("music_id", Integer.toString(musicId));
            headers.put("purchase_data", purchaseData);
            headers.put("purchase_signature", purchaseSignature);
            headers.put("lang", lang);
            headers.put("order_id", orderId);
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            new StringBuilder("getMusic lang = ").append(lang).append(" user_id = ").append(userId)
                    .append(" music_id = ").append(musicId).append(" purchase_data = ").append(purchaseData)
                    .append(" purchase_signature = ").append(purchaseSignature).append(" order_id = ").append(orderId);

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new MusicDetailWithParamsHandler(this, userId, lang, musicId, purchaseData, purchaseSignature, orderId, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * A POST of user_id, password and token. Since the callback type is Void, a success can only
     * deliver null.
     */
    public final com.android.volley.Request registerPassword(final String userId, final String password, ApiCallback<Void> callback) {

        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_register_password);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("password", password);
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new VoidResponseHandler(this, userId, password, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    // Post
    public final com.android.volley.Request updateUser(final String userId, final String password, final String uuid, final int os,
                              final String customizeId, final ApiCallback<List<PurchaseHistoryModel>> callback) {

        // Unlike the other methods, os comes from the caller and is sent via String.valueOf.
        // PurchaseHistoryHandler delivers a list of PurchaseHistoryModel.
        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_update_user);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("password", password);
            headers.put("uuid", uuid);
            headers.put("os", String.valueOf(os));
            headers.put("customize_id", customizeId);
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new PurchaseHistoryHandler(this, userId, password, uuid, os, customizeId, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    // Post
    public final com.android.volley.Request updateMaster(final String userId, final String lang, final long[] titleIds, final long[] tagIds,
                                      final long[] musicIds, final ApiCallback<LocalDataModel> callback) {

        // user_id, lang and token are always sent. Each id array adds its own key only when it has
        // entries.
        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_update_master);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("lang", lang);
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            StringBuilder sb = new StringBuilder();

            // Each id array becomes one comma-joined string: {3, 10, 42} gives "3,10,42" once
            // deleteCharAt drops the trailing comma. A null or empty array leaves its key out,
            // which also avoids calling deleteCharAt(-1) on an empty builder.
            if (titleIds != null && titleIds.length != 0) {

                for (int idx = 0; idx < titleIds.length; idx++) {
                    sb.append(Long.toString(titleIds[idx])).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                headers.put("title_ids", sb.toString());
            }

            if (tagIds != null && tagIds.length != 0) {

                // A fresh builder keeps the title ids from being prefixed to the tag ids, and the
                // music ids below get their own builder for the same reason.
                sb = new StringBuilder();

                for (int idx = 0; idx < tagIds.length; idx++) {
                    sb.append(Long.toString(tagIds[idx])).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                headers.put("tag_ids", sb.toString());
            }

            if (musicIds != null && musicIds.length != 0) {

                sb = new StringBuilder();

                for (int idx = 0; idx < musicIds.length; idx++) {
                    sb.append(Long.toString(musicIds[idx])).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                headers.put("music_ids", sb.toString());
            }

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new LocalDataCallback(this, userId, lang, titleIds, tagIds, musicIds, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }

    /**
     * Overload for ApiCallback; ApiErrorListener receives this client and the callback.
     */
    public final com.android.volley.Response.ErrorListener buildErrorListener(ApiCallback callback) {
        return new ApiErrorListener(this, callback);
    }

    /**
     * Returns no request. A null path means nothing is sent and the callback is never called.
     */
    public final void checkUserAvailable(final String userId, final String uuid, ApiCallback<Boolean> callback) {

        String path = this.context.getString(R.string.url_is_available_user);

        if (path != null) {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("uuid", uuid);
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            JsonObjectRequest request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new AvailabilityHandler(this, userId, uuid, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }
    }

    /**
     * Sends the device token with a fixed os=0, the same os value that getSpecialMusic and
     * getInformation send.
     */
    public final com.android.volley.Request registerDeviceToken(final String userId, final String deviceToken, ApiCallback<Void> callback) {

        JsonObjectRequest request = null;

        String path = this.context.getString(R.string.url_register_device_token);

        if (path == null) {
            request = null;
        } else {
            Uri.Builder uri = (new Uri.Builder()).scheme("https").encodedAuthority(this.hostname).appendPath(path);
            final String url = uri.toString();

            Map<String, String> headers = new HashMap<>();
            headers.put("user_id", userId);
            headers.put("device_token", deviceToken);
            headers.put("os", Integer.toString(0));
            headers.put("token", PreferenceStore.getString(context, "pref_access_token", "AAAAAAAAAAAAAAAA"));

            request = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    url,
                    new DeviceTokenHandler(this, userId, deviceToken, callback),
                    buildErrorListener(callback));

            request.params = headers;
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        }

        return request;
    }
}
