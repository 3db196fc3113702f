/*
 * Drives the pending-document upload and related lookups for a NotificationView. uploadPendingDocs
 * sends the given strings as a file upload. When the server answers with "2000" and a parsable
 * file list, that list goes to uploadPendingDocInfo, which posts the selected references with the
 * view's getNotificationId value as comments and the user IDs. fetchUploadedComments and
 * fetchUploadedDocList each post one form request and hand the parsed list to the view. Each
 * failure goes to a helper that calls showNotificationLoading and then a view method specific to
 * that operation.
 */
package app.account;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.state.ContactDetails;
import app.state.Credentials;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.session.SessionManager;
import app.util.AppConstants;
import app.view.NotificationView;

import com.ralrerix.R;

public final class DocumentUploadPresenter implements DocumentUploadApi {
    /**
     * Replaced by attachView. Callbacks read this field when the response arrives, so results go
     * to whichever view is attached at that moment.
     */
    private NotificationView view;
    public DocumentUploadPresenter(NotificationView notificationView) {
        this.view = notificationView;
    }

    @Override
    public void attachView(NotificationView notificationView) {
        this.view = notificationView;
    }
    /**
     * All four error helpers call showNotificationLoading first, then route the message to a
     * different view method: comments to showNotificationError, the document list to
     * showNotificationEmpty, uploads to showNotificationTitle and upload info to
     * showNotificationDetail.
     */
    private final void showCommentsError(String message) {
        view.showNotificationLoading();
        view.showNotificationError(message);
    }
    private final void showDocListError(String message) {
        view.showNotificationLoading();
        view.showNotificationEmpty(message);
    }
    private final void showUploadDocsError(String message) {
        view.showNotificationLoading();
        view.showNotificationTitle(message);
    }
    private final void showUploadInfoError(String message) {
        view.showNotificationLoading();
        view.showNotificationDetail(message);
    }

    /**
     * This is the second step of the upload chain, called by uploadPendingDocs with the server's
     * parsed file list. It can also be called directly with any list of ContactDetails.
     */
    @Override
    public void uploadPendingDocInfo(Context c, List<ContactDetails> list) {
        HttpRequestService httpRequestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                DocumentUploadPresenter.this.showUploadInfoError(error);
            }
            @Override
            public void onSuccess(String tag, String response) {
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    DocumentUploadPresenter.this.view.showNotificationLoading();
                    DocumentUploadPresenter.this.view.showNotificationMessage(ResponseParser.getResponseMessage(response));
                    return;
                }
                DocumentUploadPresenter.this.showUploadInfoError(ResponseParser.getResponseMessage(response));
            }
        });
        HashMap hashMap = new HashMap();
        hashMap.putAll(AppConstants.getCommonParams(c));
        // Group, SubGroup and Section differ for each call in this class and are sent alongside
        // the common params from AppConstants.
        hashMap.put("Group", "garsalor_admin");
        hashMap.put("SubGroup", "manage_retailer");
        hashMap.put("Section", "updateRetailerDoc");
        hashMap.put("UserId", AppConstants.getUserId(c));
        // Reads the view when the request is built, so a view must be attached before this runs.
        hashMap.put("Comments", this.view.getNotificationId());
        // UpdatedBy comes from the session, while UserId comes from AppConstants. A null session
        // ID is sent as an empty string rather than left out.
        String userId = SessionManager.INSTANCE.getUserId();
        if (userId == null) {
            userId = "";
        }
        hashMap.put("UpdatedBy", userId);
        ArrayList arrayList = new ArrayList();
        // size is the last index, so an empty list gives -1 and skips the loop; otherwise indices
        // 0 through size inclusive are visited. Example: entries whose emails are "0", "1" and "0"
        // put the phones of items 0 and 2 into arrayList.
        int size = list.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                // Only entries whose getEmail() equals "0" are kept, and their getPhone() value is
                // what gets sent. A matching entry with a null phone makes Objects.requireNonNull
                // throw NullPointerException.
                if ("0".equals(list.get(i).getEmail())) {
                    String phone = list.get(i).getPhone();
                    Objects.requireNonNull(phone);
                    arrayList.add(phone);
                }
                if (next > size) {
                    break;
                }
                i = next;
            }
        }
        // The list is wrapped in a JSONArray to get JSON text, each ref kept as a string.
        // No matches sends "[]".
        if (!arrayList.isEmpty()) {
            try {
                String imageArray = new JSONArray(arrayList).toString();
                hashMap.put("refFiles", imageArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hashMap.put("refFiles", "[]");
        }
        httpRequestService.postFormRequest("uploadPendingDocInfo", ApiUrls.apiPostUrl, hashMap);
    }

    /**
     * First step of the chain: it calls hideNotificationLoading and uploads the strings in list.
     * On success it chains into uploadPendingDocInfo. Every outcome ends with a
     * showNotificationLoading call, either through showUploadDocsError or in
     * uploadPendingDocInfo's callbacks.
     */
    @Override
    public void uploadPendingDocs(final Context context, List<String> list) {
        view.hideNotificationLoading();
        try {
            ServiceRequestHandler serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    DocumentUploadPresenter.this.showUploadDocsError(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    ResponseParser responseParser = ResponseParser.instance;
                    // This response is checked with getStatus and getMessageText, not the
                    // getStatusCode and getResponseMessage used by the other requests in this
                    // class.
                    if ("2000".equals(responseParser.getStatus(response))) {
                        List<ContactDetails> parseUploadedFiles = app.api.parser.ResponseParser.instance.parseUploadedFiles(response);
                        // A "2000" status with an unparsable file list is reported as an upload
                        // error carrying the server message.
                        if (parseUploadedFiles != null) {
                            DocumentUploadPresenter.this.uploadPendingDocInfo(context, parseUploadedFiles);
                            return;
                        }
                        DocumentUploadPresenter.this.showUploadDocsError(responseParser.getMessageText(response));
                        return;
                    }
                    DocumentUploadPresenter.this.showUploadDocsError(responseParser.getMessageText(response));
                }
            });
            ApiUrls apiUrls = ApiUrls.instance;
            // The upload URL and the field name for the files both come from ApiUrls.instance
            // rather than the static apiPostUrl.
            serviceRequestHandler.uploadFiles("uploadPendingDocs", apiUrls.getBulkUploadUrl(), apiUrls.getRefFilesParam(), list);
        } catch (Exception exc) {
            exc.printStackTrace();
            showUploadDocsError(context.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void fetchUploadedComments(Context c) {
        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                DocumentUploadPresenter.this.showCommentsError(error);
            }
            @Override
            public void onSuccess(String tag, String response) {
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    List<Credentials> parseApprovals = app.api.parser.ResponseParser.instance.parseApprovalHistory(response);
                    // A null parse result after a "2000" status goes down the same error path as a
                    // failed status.
                    if (parseApprovals != null) {
                        DocumentUploadPresenter.this.view.showNotificationLoading();
                        DocumentUploadPresenter.this.view.showNotificationList(parseApprovals);
                    } else {
                        DocumentUploadPresenter.this.showCommentsError(ResponseParser.getResponseMessage(response));
                    }
                } else {
                    DocumentUploadPresenter.this.showCommentsError(ResponseParser.getResponseMessage(response));
                }
            }
        });
        HashMap hashMap = new HashMap();
        hashMap.putAll(AppConstants.getCommonParams(c));
        hashMap.put("Group", "garsalor_admin");
        hashMap.put("SubGroup", "customer");
        hashMap.put("Section", "getComment");
        hashMap.put("UserId", AppConstants.getUserId(c));
        handler.postFormRequest("getUploadedComments", ApiUrls.apiGetUrl, hashMap);
    }

    @Override
    public void fetchUploadedDocList(Context c) {
        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                DocumentUploadPresenter.this.showDocListError(error);
            }
            @Override
            public void onSuccess(String tag, String response) {
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    List<ContactDetails> parseBusinessDocs = app.api.parser.ResponseParser.instance.parseBusinessDocs(response);
                    if (parseBusinessDocs != null) {
                        DocumentUploadPresenter.this.view.showNotificationLoading();
                        DocumentUploadPresenter.this.view.showNotificationItems(parseBusinessDocs);
                    } else {
                        DocumentUploadPresenter.this.showDocListError(ResponseParser.getResponseMessage(response));
                    }
                } else {
                    DocumentUploadPresenter.this.showDocListError(ResponseParser.getResponseMessage(response));
                }
            }
        });
        HashMap hashMap = new HashMap();
        hashMap.putAll(AppConstants.getCommonParams(c));
        hashMap.put("Group", "garsalor_front");
        hashMap.put("SubGroup", "user");
        hashMap.put("Section", "getRegStatusAndBusinessDocPending");
        // This lookup sends the user ID under CustomerId rather than UserId, and it uses a
        // different Group from the other calls.
        hashMap.put("CustomerId", AppConstants.getUserId(c));
        handler.postFormRequest("getUploadedDocList", ApiUrls.apiGetUrl, hashMap);
    }
}
