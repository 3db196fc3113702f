/*
 * Document upload steps for a NotificationView: attach the view, fetch comments and the pending
 * document list, upload files, then post their reference info.
 */
package app.account;

import android.content.Context;

import java.util.List;

import app.state.ContactDetails;
import app.view.NotificationView;

public interface DocumentUploadApi {
    void attachView(NotificationView view);

    void fetchUploadedComments(Context context);

    void fetchUploadedDocList(Context context);

    void uploadPendingDocInfo(Context context, List<ContactDetails> list);

    void uploadPendingDocs(Context context, List<String> list);
}
