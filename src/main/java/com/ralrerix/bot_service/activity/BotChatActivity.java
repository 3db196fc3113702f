/*
 * Runs a chat screen that talks to a bot through a ChatPresenter. onCreate builds the presenter
 * with this activity as its StringCallback, calls refresh, and marks the first send as pending.
 * The presenter's callbacks onMessage and showError post to a main-thread Handler. Each onMessage
 * appends the bot text to the shared messages list and installs a new ChatAdapter over that list.
 * A send appends the trimmed input to the same list, typed "100" for the first send after onCreate
 * and "1" afterwards, then notifies the adapter.
 */
package com.ralrerix.bot_service.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapter.ChatAdapter;
import app.ui.binding.ViewBindingKt;
import app.chat.ChatPresenter;
import app.callback4.Refreshable;
import connectivity.NetworkUtils;
import app.feedback.ToastHelper;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import listener.StringCallback;
import model.ChatMessage;
import app.util.AppConstants;

public final class BotChatActivity extends BaseActivity implements StringCallback {
    /**
     * Posting through this main-looper handler lets onMessage and showError be called from any
     * thread while views and toasts are still touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each view is looked up on the first call to its getter, so the getters are only usable after
     * setContentView in onCreate.
     */
    private final Lazy toolbarLazy = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy recyclerViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.recycler_view, this);
    private final Lazy messageInputLazy = ViewBindingKt.bindActivityViewLazy(R.id.message, this);
    private final Lazy sendButtonLazy = ViewBindingKt.bindActivityViewLazy(R.id.btn_send, this);
    private ChatAdapter chatAdapter;
    /**
     * This is the single list handed to every ChatAdapter, so a message added in sendMessage
     * appears once the adapter is notified.
     */
    private List<ChatMessage> messages;
    private Refreshable presenter;
    /**
     * Only the result for request code 200 sets this flag.
     */
    private boolean storagePermissionGranted;
    /**
     * The flag is set in onCreate and cleared by the first send, so exactly one outgoing message
     * per creation gets type "100".
     */
    private boolean greetingPending;


    public static final Companion Companion = new Companion(null);

    private final Toolbar getToolbar() {
        return (Toolbar) this.toolbarLazy.getValue();

    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    private final EditText getMessageInput() {
        return (EditText) this.messageInputLazy.getValue();
    }

    private final ImageButton getSendButton() {
        return (ImageButton) this.sendButtonLazy.getValue();
    }

    public BotChatActivity() {
        this.messages = new ArrayList<>();
    }

    private final void setupActionBar() {
        setSupportActionBar(getToolbar());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.lbl_how_can_help));
        }
    }

    /**
     * Without a network the click does nothing and the typed text stays in the input box.
     */
    private static final void onSendClick(BotChatActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Boolean bIsNetwork = NetworkUtils.isNetworkAvailable(activity);
        if (bIsNetwork) {
            activity.sendMessage();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Blank input is not rejected and is added as an empty-text message.
     */
    private final void sendMessage() {
        CharSequence mesage = getMessageInput().getText().toString();

        // Trim leading and trailing whitespace (chars <= ' ')
        int length = mesage.length();
        boolean startFound = false;
        int start = 0;
        int end = length - 1;
        // For "  hi " (length 5), start advances from 0 to 2 and end falls from 4 to 3, giving
        // subSequence(2, 4) = "hi". For "   ", start passes end at 3, giving an empty string.
        while (start <= end) {
            boolean match = Intrinsics.compare(mesage.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!match) {
                break;
            } else {
                end--;
            }
        }

        CharSequence sequence = mesage.subSequence(start, end + 1);

        String text = sequence.toString();

        // Only the type differs between the branches: the first send after onCreate is "100", and
        // later sends are "1".
        if (!this.greetingPending) {
            ChatMessage message = new ChatMessage();
            message.setText(text);
            message.setType("1");
            this.messages.add(message);
        } else {
            ChatMessage message = new ChatMessage();
            message.setText(text);
            message.setType("100");
            this.messages.add(message);

            this.greetingPending = false;
        }
        // The input is cleared only after its text has been captured into the message.
        getMessageInput().setText("");
        RecyclerView.Adapter adapter = this.chatAdapter;
        // chatAdapter is created only in showInitialMessage, so it is null if send runs before
        // the first onMessage.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public void showToast(int resId) {
        String string = getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
        showError(string);
    }

    /**
     * Posting to the handler shows the bottom toast on the main thread whatever thread reported
     * the error.
     */
    @Override
    public void showError(String res) {
        Intrinsics.checkNotNullParameter(res, "res");
        this.handler.post(() -> showResponse(BotChatActivity.this, res));
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.buildRequestParams(this);
    }

    // The rest of BaseView, each the plain form of a member above; the chat shows no progress.
    @Override public void showLoading() { }
    @Override public void hideLoading() { }
    @Override public void showProgress() { }
    @Override public void hideProgress() { }
    @Override public void showProgressDialog() { }
    @Override public void hideProgressDialog() { }
    @Override public void showMessage(int messageResId) { showToast(messageResId); }
    @Override public void showMessageResId(int messageResId) { showToast(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }

    private static final void showResponse(BotChatActivity activity, String res) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(res, "res");
        ToastHelper.showBottomToast(activity, res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_chat);

        // The presenter is created before refresh so that the call has a target. chatAdapter stays
        // null until the first onMessage runs on the handler.
        this.presenter = new ChatPresenter(this);
        setupActionBar();
        Refreshable refreshable = this.presenter;
        if (refreshable != null) {
            refreshable.refresh();
        }
        getMessageInput().setText("");
        // This is set on every creation, so a recreated activity again types its first send as
        // "100".
        this.greetingPending = true;
        getSendButton().setOnClickListener(view -> onSendClick(this, view));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 is only logged, code 200 stores the grant in storagePermissionGranted, and any
        // other code is ignored.
        switch (requestCode) {
            case 101:
                String tag = "BotChatActivity";
                // An empty grantResults array (a cancelled request) is treated as denied.
                String logMessage = (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) ? "Permission has been denied by user" : "Permission has been granted by user";
                Log.i(tag, logMessage);

                return;
            case 200:
                this.storagePermissionGranted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                return;
            default:
                return;
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow first performs the superclass back-press handling, then returns whatever
        // the base navigate-up returns.
        BotChatActivity.super.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The list and RecyclerView are changed only inside the posted task, never on the caller's
        // thread.
        this.handler.post(() -> showInitialMessage(msg, this));
    }

    /**
     * Each call appends the message without setting a type, then replaces the layout manager,
     * animator and adapter. After two calls the list holds both messages, and the second
     * ChatAdapter replaces the first over the same list.
     */
    private static final void showInitialMessage(String msg, BotChatActivity activity) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(activity, "activity");
        ChatMessage message = new ChatMessage();
        message.setText(msg);
        activity.messages.add(message);

        activity.chatAdapter = new ChatAdapter(activity.messages);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        activity.getRecyclerView().setLayoutManager(mLayoutManager);
        activity.getRecyclerView().setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        activity.getRecyclerView().setAdapter(activity.chatAdapter);
    }
}
