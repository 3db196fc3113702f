/*
 * Dialog callback for the request-sent dialog: confirming it makes its RequestProductFragment send
 * the request-sent broadcast, and cancelling does nothing.
 */
package app.productrequest;

import app.dialogs.DialogHelper;

public final class RequestDoneCallback implements DialogHelper.DialogCallback {
    final RequestProductFragment fragment;

    RequestDoneCallback(RequestProductFragment requestProductFragment) {
        this.fragment = requestProductFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        RequestProductFragment.notifyRequestSent(this.fragment);
    }
}
