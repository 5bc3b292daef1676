/*
 * Volley GET request for one file part. The URL is picked from the music model by the task's part
 * index. The raw response body is wrapped in a DownloadResult, which is then handed to the given
 * listener.
 */
package com.bralerex.music.service.downloadmanager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

final public class FileDownloadRequest extends Request<DownloadResult> {

    private final Response.Listener<DownloadResult> listener;
    private final DownloadRequest task;

    public FileDownloadRequest(DownloadRequest task, Response.Listener<DownloadResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, urlFor(task), errorListener);
        this.listener = listener;
        this.task = task;
    }

    /**
     * Part indexes 0 to 2 map to the three download URLs and 9 maps to the trial URL; any other
     * index passes a null URL to the Request constructor.
     */
    private static String urlFor(DownloadRequest task) {
        String url;
        switch (task.fileIndex) {
            case 0:
                url = task.music.getDownloadUrl1();
                break;
            case 1:
                url = task.music.getDownloadUrl2();
                break;
            case 2:
                url = task.music.getDownloadUrl3();
                break;
            case 9:
                url = task.music.getTrialUrl();
                break;
            default:
                url = null;
                break;
        }
        return url;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     *
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    @Override
    protected final Response<DownloadResult> parseNetworkResponse(NetworkResponse response) {
        // Identity fields are copied from the task so the callback can store the bytes without
        // other state; cache metadata comes from Volley's HttpHeaderParser.
        DownloadResult result = new DownloadResult(this.task.music, this.task.fileIndex, this.task.type);
        result.data = response.data;
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Deliver a parsed response to the listener. Executes on the UI thread.
     */
    @Override
    protected final void deliverResponse(DownloadResult result) {
        this.listener.onResponse(result);
    }
}
