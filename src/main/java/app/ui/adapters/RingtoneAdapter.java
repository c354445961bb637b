/*
 * Binds a list of ringtones to rows that each show a title and a thumbnail image loaded by
 * Picasso. The adapter keeps the list it was given and reads it directly on every bind, so changes
 * to that list appear after the adapter is notified.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.ringtoneswallpapers.R;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import app.ui.models.RingtoneItem;

import java.util.ArrayList;


public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {

    private Context context;
    private ArrayList<RingtoneItem> ringtones;

    public RingtoneAdapter(Context context, ArrayList<RingtoneItem> ringtones) {
        this.context = context;
        this.ringtones = ringtones;
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position) {

        holder.titleView.setText(ringtones.get(position).getTitle());

        // No placeholder is set for the thumbnail before the load.
        Picasso.get().load(ringtones.get(position).getImage()).into(holder.thumbnailView);
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ringtone, parent, false);
        return new RingtoneViewHolder(view);
    }

    /**
     * Holds the title and thumbnail views of one ringtone row.
     */
    class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RoundedImageView thumbnailView;

        RingtoneViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_home_ringtone);
            thumbnailView = (RoundedImageView) view.findViewById(R.id.iv_latest_ringtone);
        }
    }

}
