/*
 * Lists certifications as one text row each, labelled with the name plus a tap hint; tapping any
 * row asks the RegisterView to choose an image. Rows are appended through addAll, and the caller
 * must notify the adapter afterwards. The tap does not tell the view which certification was
 * chosen.
 */
package com.cybedor.kwaderelbena.Provider.Adapters;

import android.content.Context;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybedor.kwaderelbena.Authentication.Register.View.RegisterView;
import com.cybedor.kwaderelbena.Models.certificationModel.CertificationsModel;

import java.util.*;

public class CertificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RegisterView registerView;
    private final List<CertificationsModel.Certification> certifications = new ArrayList<>();

    /**
     * Only the view callback is kept, not the context.
     */
    public CertificationsAdapter(Context context, RegisterView registerView) {
        this.registerView = registerView;
    }

    public void addAll(List<CertificationsModel.Certification> list) {
        certifications.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform one-line layout has a TextView as its root, which is what lets
        // onBindViewHolder cast itemView; the anonymous subclass is needed because ViewHolder is
        // abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(certifications.get(position).getName() + ": tap to add");
        holder.itemView.setOnClickListener(v -> registerView.chooseImage());
    }

    @Override
    public int getItemCount() {
        return certifications.size();
    }
}
