/*
 * Shows a dialog that lists the account's users in a two-column grid and reports which one is
 * tapped. The constructor stores the context and the list, then builds the views at once.
 * UserAdapter shows each OrderAddress, labels entries whose email is "self" as primary and all
 * others as secondary, and ticks the entry matching the active child user or, when no child user
 * is set, the logged-in user. Tapping an entry dismisses the dialog and passes the entry's name to
 * the callback. The close icon and the cancel text both dismiss the dialog and call cancel().
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.OrderAddress;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.ui.binding.ViewBindingKt;
import app.util.AppUtils;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChildUsersDialog extends Dialog {
    private final String tag = "ChildUsersDialog";

    /**
     * Used to inflate the layout and handed to UserAdapter. It is set only after the non-null
     * check in the constructor.
     */
    private Context context;

    /**
     * Backs the grid. The constructor replaces the initial empty list with the caller's list, and
     * the adapter keeps that same list as its items.
     */
    private List<OrderAddress> users;

    /**
     * Null until setCallback is called. Every click path checks for null, so a click before that
     * only dismisses the dialog.
     */
    private ChildUserCallback callback;

    /**
     * onUserSelected receives the tapped entry's name, with null sent as the empty string. cancel
     * is called for both the close icon and the cancel text.
     */
    public interface ChildUserCallback {
        void onUserSelected(String userId);

        void cancel();
    }

    /**
     * context must be non-null, because checkNotNull throws otherwise. setupViews runs inside the
     * constructor, so users is assigned first. If list is null, the UserAdapter constructor's null
     * check throws during setupViews.
     */
    public ChildUsersDialog(Context context, ArrayList<OrderAddress> list) {
        super(context);
        this.users = new ArrayList();
        Intrinsics.checkNotNull(context);
        setCancelable(true);
        this.context = context;
        this.users = list;
        setupViews();
    }

    private final void setupViews() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_child_user_selection, (ViewGroup) null, false);
        // Must come before setContentView at the end of this method, because Android rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rvList);
        ImageView closeView = (ImageView) contentView.findViewById(R.id.ivClose);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        List<OrderAddress> list = this.users;
        // Dismisses first, then reports the id. The id is the entry's name, not the email shown as
        // its title.
        UserAdapter.UserClickListener userClickListener = new UserAdapter.UserClickListener() {
            @Override
            public void onUserClicked(String userId) {
                Intrinsics.checkNotNullParameter(userId, "userId");
                dismiss();
                if (callback != null) {
                    ChildUsersDialog.ChildUserCallback childUserCallback = callback;
                    Intrinsics.checkNotNull(childUserCallback);
                    childUserCallback.onUserSelected(userId);
                }
            }
        };
        recyclerView.setAdapter(new UserAdapter(context, list, userClickListener));
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The close icon and the cancel text behave the same way: dismiss, then call cancel() if a
        // callback exists.
        closeView.setOnClickListener(view -> onCloseClick(this, view));
        cancelView.setOnClickListener(view -> onCancelClick(this, view));
        setContentView(contentView);
    }

    /**
     * Always dismisses, even when no callback is set. cancel() is reported only when a callback
     * exists.
     */
    private static final void onCloseClick(ChildUsersDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        if (dialog.callback != null) {
            ChildUserCallback childUserCallback = dialog.callback;
            Intrinsics.checkNotNull(childUserCallback);
            childUserCallback.cancel();
        }
    }

    /**
     * Same behaviour as onCloseClick, wired to the cancel text.
     */
    private static final void onCancelClick(ChildUsersDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        if (dialog.callback != null) {
            ChildUserCallback childUserCallback = dialog.callback;
            Intrinsics.checkNotNull(childUserCallback);
            childUserCallback.cancel();
        }
    }

    /**
     * Can be called after construction. The listeners read the field only at click time, so the
     * latest value is the one used.
     */
    public final void setCallback(ChildUserCallback callback) {
        this.callback = callback;
    }

    /**
     * Grid adapter over OrderAddress entries. The email is the displayed title, and the name is
     * the identifier compared with session ids and reported on click.
     */
    public static final class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
        private final Context context;
        private final List<OrderAddress> items;
        private final UserClickListener callback;

        public interface UserClickListener {
            void onUserClicked(String userId);
        }

        public UserAdapter(Context context, List<OrderAddress> items, UserClickListener callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(items, "items");
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.context = context;
            this.items = items;
            this.callback = callback;
        }

        public static final class UserViewHolder extends RecyclerView.ViewHolder {
            /**
             * Each field is a Kotlin Lazy built by bindViewLazy for one view id. The getters below
             * cast its value to the widget type on access.
             */
            private final Lazy iconView;
            private final Lazy mainView;
            private final Lazy selectionView;
            private final Lazy titleView;
            private final Lazy userTypeView;

            public UserViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                this.mainView = ViewBindingKt.bindViewLazy(R.id.llMainView, itemView);
                this.iconView = ViewBindingKt.bindViewLazy(R.id.ivIcon, itemView);
                this.selectionView = ViewBindingKt.bindViewLazy(R.id.ivSelection, itemView);
                this.titleView = ViewBindingKt.bindViewLazy(R.id.tvTitle, itemView);
                this.userTypeView = ViewBindingKt.bindViewLazy(R.id.tvUserType, itemView);
            }

            public final ImageView getIconView() {
                return (ImageView) this.iconView.getValue();
            }

            public final ImageView getSelectionView() {
                return (ImageView) this.selectionView.getValue();
            }

            public final LinearLayout getMainView() {
                return (LinearLayout) this.mainView.getValue();
            }

            public final TextView getTitleView() {
                return (TextView) this.titleView.getValue();
            }

            public final TextView getUserTypeView() {
                return (TextView) this.userTypeView.getValue();
            }
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            OrderAddress orderAddress = this.items.get(position);
            holder.getTitleView().setText(AppUtils.toSpanned(orderAddress.getEmail()));
            // The comparison ignores case, so "Self" and "SELF" also get the first icon and "(" +
            // primary label + ")". Any other email gets the second icon and the secondary label.
            if (StringsKt.equals("self", orderAddress.getEmail(), true)) {
                holder.getIconView().setImageResource(R.drawable.vg_multi_user_1);
                TextView userTypeView = holder.getUserTypeView();
                String primaryLabel = this.context.getString(R.string.primary_user);
                userTypeView.setText("(" + primaryLabel + ")");
            } else {
                holder.getIconView().setImageResource(R.drawable.vg_multi_user_2);
                TextView userTypeView = holder.getUserTypeView();
                String secondaryLabel = this.context.getString(R.string.secondary_user);
                userTypeView.setText("(" + secondaryLabel + ")");
            }
            // The selected user is the active child user if one is set, otherwise the logged-in user.
            SessionManager sessionManager = SessionManager.INSTANCE;
            OrderRecord childUser = sessionManager.getChildUser();
            // A child user counts as active only when AppUtils.hasValue accepts its user id. The
            // match against the entry's name is case-sensitive, so with child id "u2" only the
            // entry named exactly "u2" shows the tick.
            if (AppUtils.hasValue(childUser != null ? childUser.getUserId() : null)) {
                if (StringsKt.equals(orderAddress.getName(), childUser != null ? childUser.getUserId() : null, false)) {
                    holder.getSelectionView().setVisibility(View.VISIBLE);
                } else {
                    holder.getSelectionView().setVisibility(View.GONE);
                }
            } else if (StringsKt.equals(orderAddress.getName(), sessionManager.getUserId(), false)) {
                holder.getSelectionView().setVisibility(View.VISIBLE);
            } else {
                holder.getSelectionView().setVisibility(View.GONE);
            }
            // Reset on every bind, so a recycled holder always reports the entry currently bound
            // to it.
            holder.getMainView().setOnClickListener(view -> onUserItemClick(this, orderAddress, view));
        }

        /**
         * A null name is sent as the empty string, so UserClickListener never receives null.
         */
        private static final void onUserItemClick(UserAdapter adapter, OrderAddress item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(item, "item");
            UserClickListener userClickListener = adapter.callback;
            String name = item.getName();
            if (name == null) {
                name = "";
            }
            userClickListener.onUserClicked(name);
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Passing the parent with attachToRoot false gives the item correct layout params
            // while leaving RecyclerView to attach it.
            View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.child_user_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(viewInflate, "from(context).inflate(R.\u2026user_item, parent, false)");
            return new UserViewHolder(viewInflate);
        }

        @Override
        public int getItemCount() {
            // Counts the caller's list directly, so the grid size follows that list.
            return this.items.size();
        }
    }
}
