/*
 * Shows picked images as fixed tiles decoded from their file paths. The constructor copies the
 * list it is given, so later changes to the caller's list do not show here. Callers must notify
 * the adapter after addAll, which does not notify on its own.
 */
package com.cybedor.kwaderelbena.User.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.*;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.*;

/** Shows each picked image once, from a list of its own. */
public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Uri> images;

    public ImagesAdapter(Context context, List<Uri> images, boolean selected) {
        this.images = new ArrayList<>(images);
    }

    public void addAll(List<Uri> uris) {
        for (Uri uri : uris) {
            // Uses Uri equality, so picking the same file again adds nothing. Duplicates inside
            // one call are also dropped, because each Uri is added before the next one is checked;
            // picking 13.png, then 13.png again, gives one tile.
            if (!images.contains(uri)) {
                images.add(uri);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Sizes are raw pixels, not dp.
        image.setLayoutParams(new RecyclerView.LayoutParams(240, 240));
        return new RecyclerView.ViewHolder(image) {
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
