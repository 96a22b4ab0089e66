package com.cybedor.kwaderelbena.User.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.*;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybedor.kwaderelbena.R;

import java.util.*;

/** Shows picked images, each once; it keeps its own list and leaves the caller's alone. */
public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Uri> images;

    public ImagesAdapter(Context context, List<Uri> images, boolean selected) {
        this.images = new ArrayList<>(images);
    }

    public void addAll(List<Uri> uris) {
        for (Uri uri : uris) {
            if (!images.contains(uri)) {
                images.add(uri);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
