/*
 * Binds a list of OrderAddress records into item_recommend_remark rows as remark entries,
 * labelling each one as from the user or from an admin. The list is held as given, so item count
 * and binding read it directly.
 */
package app.recommendation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.OrderAddress;
import kotlin.text.StringsKt;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.List;

public final class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.RemarkViewHolder> {

    private final Context context;
    private final List<OrderAddress> remarks;

    public RemarkAdapter(Context context, List<OrderAddress> serviceList) {
        this.context = context;
        this.remarks = serviceList;
    }

    @Override
    public void onBindViewHolder(RemarkViewHolder vh, int position) {
        // Reads by the holder's current adapter position rather than the position argument.
        OrderAddress remark = remarks.get(vh.getAdapterPosition());

        // Safely handle the null value from remark.getEmail()
        String emailValue = AppUtils.hasValue(remark.getEmail()) ? remark.getEmail() : "";

        // Check if value comes from admin or user
        if (StringsKt.equals("Y", emailValue, true)) {
            // The email field acts as a flag here: "Y" in any letter case selects the from-you
            // label, while null, empty or any other value falls to the from-admin label.
            vh.getSrNoText().setText(context.getString(R.string.from_you));
        } else {
            vh.getSrNoText().setText(context.getText(R.string.from_admin));
        }

        // The address, pincode and state fields supply the comment, status and date text; status
        // is appended directly after its label with no separator added.
        vh.getCommentText().setText(context.getString(R.string.lbl_comment) + ": " + remark.getAddress());
        vh.getStatusText().setText(context.getString(R.string.sr_status) + remark.getPincode());
        vh.getDateText().setText(remark.getState());
    }

    @Override
    public RemarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_remark, parent, false);
        return new RemarkViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    /**
     * Looks up the four text views once per inflated row, so rebinding does not search the layout
     * again.
     */
    public static final class RemarkViewHolder extends RecyclerView.ViewHolder {
        private TextView srNoText;
        private TextView commentText;
        private TextView dateText;
        private TextView statusText;

        public RemarkViewHolder(View v) {
            super(v);
            srNoText = v.findViewById(R.id.tvSrNo);
            commentText = v.findViewById(R.id.tvComment);
            dateText = v.findViewById(R.id.tvDate);
            statusText = v.findViewById(R.id.tvStatus);
        }

        public TextView getCommentText() {
            return commentText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getSrNoText() {
            return srNoText;
        }

        public TextView getStatusText() {
            return statusText;
        }
    }
}
