package adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import java.util.List;

import model.ChatMessage;

/**
 * Shows the chat's messages in order, the user's (type "1") on the right and the assistant's on
 * the left. It reads the list it was given, so the screen adds to that list and notifies.
 */
public final class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final List<ChatMessage> messages;

    public ChatAdapter(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        boolean fromUser = "1".equals(message.getType());
        holder.messageText.setText(message.getText());
        holder.messageText.setBackgroundResource(fromUser ? R.color.green_200 : R.color.grey_200);
        ((LinearLayout) holder.itemView).setGravity(fromUser ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        ViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvMessage);
        }
    }
}
