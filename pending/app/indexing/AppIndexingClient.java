/*
 * Turns a call to index into a mutate request and hands it to an internal submitter. The
 * constructor creates the service client first and builds the submitter from it, so both refer to
 * the same client. index copies the given indexables into a Thing array and reports a null array,
 * or one holding other types, as a failed task instead of throwing.
 */
package app.indexing;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.firebase.appindexing.internal.Thing;

import t6.AppIndex;
import t6.AppIndexingException;
import t6.Indexable;

import v4.Task;
import v4.Tasks;

public final class AppIndexingClient extends AppIndex {
    private final GoogleApi<?> client;
    private final Context context;
    @VisibleForTesting
    final UpdateProfilePresenter indexer;

    public AppIndexingClient(Context context) {
        super();
        AppIndexingServiceClient client2 = new AppIndexingServiceClient(context);
        this.client = client2;
        this.context = context;
        this.indexer = new UpdateProfilePresenter(this.client);
    }

    @Override
    public final Task<Void> index(Indexable... indexableArr) {
        Thing[] things;
        try {
            // A null varargs array gives a failed task, while an empty array goes through as a
            // zero-length request.
            if (indexableArr == null) {
                things = null;
            } else {
                int length = indexableArr.length;
                things = new Thing[length];
                // Throws ArrayStoreException for entries that are not Thing instances
                System.arraycopy(indexableArr, 0, things, 0, length);
            }
            if (things == null) {
                return Tasks.forException(new AppIndexingException("Indexables cannot be null."));
            }
        } catch (ArrayStoreException e) {
            return Tasks.forException(new AppIndexingException("Custom Indexable-objects are not allowed. Please use the 'Indexables'-class for creating the objects."));
        }
        // Version 1 with only the things set; the delete lists, options, tag and package name stay
        // null.
        MutateRequest request = new MutateRequest(1, things, null, null, null, null, null);
        return this.indexer.submit(request);
    }
}
