/*
 * Binds SupportTicket records into item_recommendation rows and forwards taps to an
 * OnRequestActionListener. The optional fields are ticket number, sub-category, order ID, reason
 * and product. Each is shown with its label only when it has a value and is set to GONE otherwise,
 * while category, comment, status and date are always written. Because rows are recycled, every
 * optional view gets its visibility set in both branches.
 */
package app.recommendation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ticket.SupportTicket;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.List;

public final class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> {

    private final Context context;
    private final List<SupportTicket> requests;
    /**
     * Assigned through setListener after construction; the click lambdas read this field when
     * tapped, so a listener set later applies to rows already bound.
     */
    private OnRequestActionListener listener;

    /**
     * Callbacks for a tapped row, each given the ticket bound to it: onRequestAction for the
     * remark button or info icon, onImageAction for the image.
     */
    public interface OnRequestActionListener {
        void onRequestAction(SupportTicket request);
        void onImageAction(SupportTicket request);
    }

    public RequestAdapter(Context context, List<SupportTicket> serviceList) {
        this.context = context;
        this.requests = serviceList;
    }

    @Override
    public void onBindViewHolder(RequestViewHolder vh, int position) {
        // Reads by the holder's current adapter position rather than the position argument.
        SupportTicket request = requests.get(vh.getAdapterPosition());

        // Display ticket number if available
        String ticketNo = AppUtils.hasValue(request.getTicketNo()) ? request.getTicketNo() : "";
        // A null ticket number is turned into an empty string, so the row shows the label and
        // number only when one is present.
        if (AppUtils.hasValue(ticketNo)) {
            vh.getSrNoText().setVisibility(View.VISIBLE);
            vh.getSrNoText().setText(context.getString(R.string.sr_no) + ticketNo);
        } else {
            vh.getSrNoText().setVisibility(View.GONE);
        }

        // Category name
        vh.getCatNameText().setText(request.getCategoryDesc());

        // Sub-category
        if (AppUtils.hasValue(request.getSubCategoryDesc())) {
            vh.getSubCatText().setText(request.getSubCategoryDesc());
            vh.getSubCatText().setVisibility(View.VISIBLE);
        } else {
            vh.getSubCatText().setVisibility(View.GONE);
        }

        // Comment
        vh.getCommentText().setText(context.getString(R.string.lbl_comment) + ": " + request.getMessage());

        // Order ID
        if (AppUtils.hasValue(request.getOrderId())) {
            vh.getOrderIdText().setText(context.getString(R.string.lbl_order_id) + ": " + request.getOrderId());
            vh.getOrderIdText().setVisibility(View.VISIBLE);
        } else {
            vh.getOrderIdText().setVisibility(View.GONE);
        }

        // Reason
        if (AppUtils.hasValue(request.getReasonDesc())) {
            // Reason and status are appended right after their labels with no separator, unlike
            // comment and order ID, which add ": ".
            vh.getReasonText().setText(context.getString(R.string.reason) + request.getReasonDesc());
            vh.getReasonText().setVisibility(View.VISIBLE);
        } else {
            vh.getReasonText().setVisibility(View.GONE);
        }

        // Status
        vh.getStatusText().setText(context.getString(R.string.sr_status) + request.getStatusDesc());

        // Product name + quantity
        if (AppUtils.hasValue(request.getProductName())) {
            // For a product named "Syrup" with quantity 2 this gives the label followed by ":
            // Syrup(2)", with no space before the parenthesis.
            String productInfo = context.getString(R.string.lbl_pro_qty)
                    + ": " + request.getProductName()
                    + "(" + request.getQuantity() + ")";
            vh.getProductNameText().setText(productInfo);
            vh.getProductNameText().setVisibility(View.VISIBLE);
        } else {
            vh.getProductNameText().setVisibility(View.GONE);
        }

        // Date
        vh.getDateText().setText(request.getUpdatedDate());

        // Remark button click
        vh.getRemarkButton().setOnClickListener(view -> listener.onRequestAction(request));

        // Info icon click
        vh.getInfoIcon().setOnClickListener(view -> listener.onRequestAction(request));

        // Image visibility and click
        if ((request.getImages() != null && request.getImages().size() > 0) ||
                (request.getProductImages() != null && request.getProductImages().size() > 0)) {
            // The image icon shows when either the images list or the productImages list has at
            // least one entry; a null list counts as empty.
            vh.getImageView().setVisibility(View.VISIBLE);
        } else {
            vh.getImageView().setVisibility(View.GONE);
        }

        // Attached on every bind regardless of visibility; a GONE view gets no taps, so only rows
        // with images can reach onImageAction.
        vh.getImageView().setOnClickListener(view -> listener.onImageAction(request));
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommendation, parent, false);
        return new RequestViewHolder(v);
    }

    public void setListener(OnRequestActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Holds the twelve views of one row, found once when it is inflated.
     */
    public static final class RequestViewHolder extends RecyclerView.ViewHolder {
        private TextView srNoText;
        private TextView catNameText;
        private TextView subCatText;
        private TextView commentText;
        private TextView orderIdText;
        private TextView reasonText;
        private Button remarkButton;
        private TextView dateText;
        private TextView statusText;
        private TextView productNameText;
        private ImageView infoIcon;
        private ImageView imageView;

        public RequestViewHolder(View v) {
            super(v);
            srNoText = v.findViewById(R.id.tvSrNo);
            catNameText = v.findViewById(R.id.tvCatName);
            subCatText = v.findViewById(R.id.tvSubCat);
            commentText = v.findViewById(R.id.tvComment);
            orderIdText = v.findViewById(R.id.tvOrderId);
            reasonText = v.findViewById(R.id.tvReason);
            remarkButton = v.findViewById(R.id.btnShowRemark);
            dateText = v.findViewById(R.id.tvDate);
            statusText = v.findViewById(R.id.tvStatus);
            productNameText = v.findViewById(R.id.tvProductName);
            infoIcon = v.findViewById(R.id.ivInfo);
            imageView = v.findViewById(R.id.ivImage);
        }

        public Button getRemarkButton() {
            return remarkButton;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView getInfoIcon() {
            return infoIcon;
        }

        public TextView getCatNameText() {
            return catNameText;
        }

        public TextView getCommentText() {
            return commentText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getOrderIdText() {
            return orderIdText;
        }

        public TextView getProductNameText() {
            return productNameText;
        }

        public TextView getReasonText() {
            return reasonText;
        }

        public TextView getSrNoText() {
            return srNoText;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getSubCatText() {
            return subCatText;
        }
    }
}
