/*
 * Maps each message type to one of two row layouts and binds the message text into the row's
 * message view. The list is held by reference, not copied, so counts and rows follow the screen's
 * list after it notifies.
 */
package assistant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.sylarex.smartPartner.global.been.VoiceControlMessageBean;

import java.util.List;

/**
 * The voice assistant's conversation: type 1 lines are what the user said, shown on the right;
 * every other type is the assistant's reply, shown on the left. The list is shared with the
 * screen, which notifies after changing it.
 */
public class VoiceMessageAdapter extends RecyclerView.Adapter<VoiceMessageAdapter.Holder> {
    /**
     * This value is also the view type. getItemViewType returns only 1 or 2, so just two layouts
     * are ever inflated.
     */
    static final int TYPE_USER = 1;

    private final List<VoiceControlMessageBean> messages;

    public VoiceMessageAdapter(List<VoiceControlMessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, messages of type 0 and type 3 both get view type 2 and the reply layout.
        return messages.get(position).type == TYPE_USER ? TYPE_USER : 2;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_USER ? R.layout.item_voice_message_user : R.layout.item_voice_message_reply;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.message.setText(messages.get(position).message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView message;

        Holder(View itemView) {
            super(itemView);
            // Both layouts need a TextView with id message; otherwise onBindViewHolder fails.
            message = itemView.findViewById(R.id.message);
        }
    }
}
