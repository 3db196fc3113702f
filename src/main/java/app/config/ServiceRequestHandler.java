/*
 * Runs each request on its own single-thread executor and reports the outcome to one
 * ServiceInteractionListener. JSON and form posts build their bodies with RequestBodyBuilder. GET
 * and parameter posts hand their input to HttpResponse directly, and file uploads go through
 * MultipartUploader. Each of the four HttpResponse callbacks is turned into the listener's
 * onSuccess or onError under the request's tag. The listener is set in the constructor and checked
 * only when a task runs, on the worker thread.
 */
package app.config;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONObject;

public final class ServiceRequestHandler implements HttpRequestService
{
    /**
     * One listener serves every request made through this handler. Upload results reach it on the
     * worker thread that ran the task.
     */
    private ServiceInteractionListener listener;

    /**
     * A null listener is accepted here. The NullPointerException comes only later, inside the
     * submitted task.
     */
    public ServiceRequestHandler(ServiceInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters: the header and URI read their keys from postParams before addRetailParams
     * removes them. For example, Group=A ends up in RequestURI and not in RetailParams. postParams
     * is changed in place.
     */
    private String buildPostBody(Map<String, String> postParams) {
        RequestBodyBuilder rb = RequestBodyBuilder.create();
        rb.addRequestHeader(postParams);
        rb.addRequestUri(postParams);
        rb.addRetailParams(postParams);
        return rb.toJsonString();
    }

    /**
     * Unlike buildPostBody, postParams is not changed and only feeds the header and URI. The given
     * object becomes RetailParams as is.
     */
    private String buildJsonBody(Map<String, String> postParams, JSONObject jsonObject) {
        RequestBodyBuilder rb = RequestBodyBuilder.create();
        rb.addRequestHeader(postParams);
        rb.addRequestUri(postParams);
        rb.addRetailParamsObject(jsonObject);
        return rb.toJsonString();
    }

    @Override
    public void postJsonRequest(String tag, String requestURL, Map<String, String> postParams, JSONObject jsonObject) {
        // A new executor for every call. Calling shutdown right after submit still lets the queued
        // task run and then ends the thread. The method returns before the request is sent.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executePostJson(tag, requestURL, postParams, jsonObject));
        executor.shutdown();
    }

    @Override
    public void getRequest(String requestTag, String url) {
        // Same one-thread-per-call pattern as postJsonRequest, so the result arrives only through
        // the listener.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executeGet(requestTag,url));
        executor.shutdown();
    }

    @Override
    public void uploadFiles(String tag,String requestURL,String arrayName,List<String> imagePath) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executeUpload(imagePath, tag, requestURL, arrayName));
        executor.shutdown();
    }

    @Override
    public void uploadFilesWithInvoice(String tag,String requestURL,String arrayName,List<String> imagePath,String invoiceId) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executeUploadWithInvoice(imagePath, tag, requestURL, arrayName,invoiceId));
        executor.shutdown();
    }


    @Override
    public void postParamsRequest(String tag, String requestURL, Map<String, String> postParams) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executePostParams(tag, requestURL, postParams));
        executor.shutdown();
    }

    @Override
    public void postFormRequest(String tag, String requestURL, Map<String, String> postParams) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> executePostForm(tag, requestURL, postParams));
        executor.shutdown();
    }

    private void executeUpload(List<String> imagePath, String tag, String requestURL, String arrayName) {
        if (listener == null)
            throw new NullPointerException("Override IServiceInteractionListener!!!");
        // A null imagePath throws NullPointerException at isEmpty. An empty list is reported
        // through onError without any network call.
        if (!imagePath.isEmpty()) {
            try {
                LogUtil.logError("uploadFile->tag->" + tag);
                LogUtil.logError("uploadFile->requestURL->" + requestURL);
                LogUtil.logError("uploadFile->arrayName->" + arrayName);
                LogUtil.logError("uploadFile->imagePath->" + imagePath);

                // Headers and form fields are added first, then one file part per path, all under
                // the same arrayName, and the response is read last.
                MultipartUploader multipart = new MultipartUploader(requestURL, "UTF-8");

                multipart.addHeader("User-Agent", "Android");
                multipart.addHeader("Test-Header", "Header-Value");
                multipart.addFormField("description", "Contoso Doc");
                multipart.addFormField("keywords", "Java,upload,Spring");
                for (String path : imagePath)
                    multipart.addFile(arrayName, new File(path));

                // Lines are joined with no separator, so the lines {"a": and 1} become {"a":1}.
                // The result goes to onSuccess only if it passes both AppUtils.hasValue and
                // AppUtils.isJson; otherwise the listener gets a generic onError.
                List<String> response = multipart.getResponse();
                StringBuilder res = new StringBuilder();
                for (String line : response) {
                    res.append(line);
                }
                if (AppUtils.hasValue(res.toString()) && AppUtils.isJson(res.toString()))
                    listener.onSuccess(tag, res.toString());
                else
                    listener.onError(tag, "Something went wrong");

                LogUtil.logError("uploadFile->Response->" + res);
            } catch (IOException e) {
                listener.onError(tag, e.getMessage());
            }
        } else
            listener.onError(tag, "Error !! image paths can't be null or empty");
    }

    /**
     * Same flow as executeUpload, except invoiceId is sent as an extra InvoiceId form field before
     * the files.
     */
    private void executeUploadWithInvoice(List<String> imagePath, String tag, String requestURL, String arrayName,String invoiceId) {
        if (listener == null)
            throw new NullPointerException("Override IServiceInteractionListener!!!");
        if (!imagePath.isEmpty()) {
            try {

                LogUtil.logError("uploadFile->tag->" + tag);
                LogUtil.logError("uploadFile->requestURL->" + requestURL);
                LogUtil.logError("uploadFile->arrayName->" + arrayName);
                LogUtil.logError("uploadFile->imagePath->" + imagePath);
                LogUtil.logError("uploadFile->invoiceId->" + invoiceId);

                MultipartUploader multipart = new MultipartUploader(requestURL, "UTF-8");

                multipart.addHeader("User-Agent", "Android");
                multipart.addHeader("Test-Header", "Header-Value");
                multipart.addFormField("description", "Contoso Doc");
                multipart.addFormField("keywords", "Java,upload,Spring");
                multipart.addFormField("InvoiceId", invoiceId);

                for (String path : imagePath)
                    multipart.addFile(arrayName, new File(path));

                List<String> response = multipart.getResponse();
                StringBuilder res = new StringBuilder();
                for (String line : response) {
                    res.append(line);
                }
                if (AppUtils.hasValue(res.toString()) && AppUtils.isJson(res.toString()))
                    listener.onSuccess(tag, res.toString());
                else
                    listener.onError(tag, "Something went wrong");

                LogUtil.logError("uploadFile->Response->" + res);
            } catch (IOException e) {
                listener.onError(tag, e.getMessage());
            }
        } else
            listener.onError(tag, "Error !! image paths can't be null or empty");
    }

    /**
     * The body comes from buildJsonBody, so postParams supplies only the header and URI sections.
     */
    private void executePostJson(String tag, String requestURL, Map<String, String> postParams,JSONObject jsonObject) {
        if (listener == null)
            throw new NullPointerException("Override IHttpRequestListener!!!");

        HttpResponse service = new HttpResponse();
        // onBadResponse reports a bad status code to the listener through onError.
        service.postJson(tag, requestURL, buildJsonBody(postParams,jsonObject), new HttpResponse.NetworkConnectionListener() {
            @Override
            public void onError(String tag, Exception e) {
                // The exception's message may be null, in which case the listener receives null as
                // the message.
                listener.onError(tag, e.getMessage());
            }

            @Override
            public void onEmpty(String tag) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onBadResponse(String tag, int responseCode) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String response) {
                listener.onSuccess(tag, response);
            }
        });
    }
    /**
     * No body is built. The url goes to HttpResponse.get unchanged, and the same four-way mapping
     * to the listener applies.
     */
    private void executeGet(String requestTag, String url) {
        if (listener == null)
            throw new NullPointerException("Override IServiceInteractionListener!!!");
        HttpResponse service = new HttpResponse();
        service.get(requestTag, url, new HttpResponse.NetworkConnectionListener() {
            @Override
            public void onError(String tag, Exception e) {
                listener.onError(tag, e.getMessage());
            }

            @Override
            public void onEmpty(String tag) {
                listener.onError(tag,"Something went wrong");
            }

            @Override
            public void onBadResponse(String tag, int responseCode) {
                listener.onError(tag,"Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String response) {
                listener.onSuccess(tag,response);
            }
        });
    }
    /**
     * Passes the raw map to HttpResponse.postForm, so no RequestBodyBuilder envelope is added and
     * postParams keeps all its keys.
     */
    private void executePostParams(String tag, String requestURL, Map postParams) {
        if (listener == null)
            throw new NullPointerException("Override IServiceInteractionListener!!!");
        HttpResponse service = new HttpResponse();
        service.postForm(tag, requestURL, postParams, new HttpResponse.NetworkConnectionListener() {
            @Override
            public void onError(String tag, Exception e) {
                listener.onError(tag, e.getMessage());
            }

            @Override
            public void onEmpty(String tag) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onBadResponse(String tag, int responseCode) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String response) {
                listener.onSuccess(tag, response);
            }
        });
    }

    /**
     * Wraps postParams in the RequestHeader, RequestURI and RetailParams envelope and sends it
     * through HttpResponse.postJson. Unlike executePostParams, this removes the header and URI
     * keys from postParams.
     */
    private void executePostForm(String tag, String requestURL, Map postParams) {
        if (listener == null)
            throw new NullPointerException("Override IHttpRequestListener!!!");

        HttpResponse service = new HttpResponse();
        service.postJson(tag, requestURL, buildPostBody(postParams), new HttpResponse.NetworkConnectionListener() {
            @Override
            public void onError(String tag, Exception e) {
                // Only this error path also prints the trace and logs the message before notifying
                // the listener.
                e.printStackTrace();
                LogUtil.logError("e.getMessage() " + e.getMessage());
                listener.onError(tag, e.getMessage());
            }

            @Override
            public void onEmpty(String tag) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onBadResponse(String tag, int responseCode) {
                listener.onError(tag, "Something went wrong");
            }

            @Override
            public void onSuccess(String tag, String response) {
                listener.onSuccess(tag, response);
            }
        });
    }

}
