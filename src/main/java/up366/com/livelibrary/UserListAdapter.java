/*
 * Binds a list of classroom members to rows of user_list_item: each row shows the nickname, with a
 * suffix for roles "1" and "3" (presenter and assistant in UserBean), and an avatar from a fixed
 * table. setDatas swaps the whole list in and redraws every row. The list object is kept as given,
 * so later changes to it show only after another notify.
 */
package up366.com.livelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Buka classroom's member list: the nickname with a role suffix, and an avatar picked by the
 * last digit of the user id (0 and non-digits get head10).
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by the user id's last digit: 0 maps to head10, and 1 to 9 map to head1 to head9.
     */
    private static final int[] HEADS = {R.drawable.head10, R.drawable.head1, R.drawable.head2, R.drawable.head3,
            R.drawable.head4, R.drawable.head5, R.drawable.head6, R.drawable.head7, R.drawable.head8, R.drawable.head9};

    private final Context context;
    private List<UserBean> datas = new ArrayList<>();

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<UserBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.user_list_item, parent, false);
        // An empty anonymous holder is enough because each bind looks its views up by id.
        return new RecyclerView.ViewHolder(itemLayout) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserBean user = datas.get(position);
        String name = user.getUser_nickname();
        if ("1".equals(user.getRole())) {
            name += "|主讲";
        } else if ("3".equals(user.getRole())) {
            name += "|助教";
        }
        ((TextView) holder.itemView.findViewById(R.id.user_list_name)).setText(name);
        // Default for a null or empty id and for an id whose last character is not a digit.
        int head = R.drawable.head10;
        String userId = user.getUser_id();
        if (!TextUtils.isEmpty(userId)) {
            // For example, user id "10237" ends in 7 and gets head7, while "1020" and "10a" keep
            // head10.
            char last = userId.charAt(userId.length() - 1);
            if (last >= '0' && last <= '9') {
                head = HEADS[last - '0'];
            }
        }
        ((ImageView) holder.itemView.findViewById(R.id.user_list_head)).setImageResource(head);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
