/* Stand-in for the multiple-image-select library: see README. */
package com.darsh.multipleimageselect.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.*;
import android.widget.*;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.*;

public class AlbumSelectActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists image files straight from the public Pictures folder in this stub; the library's
        // screen starts from albums instead.
        File[] files = Objects.requireNonNullElse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")), new File[0]);
        Arrays.sort(files);
        ListView list = getListView();
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        list.addFooterView(ok);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, files));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > getIntent().getIntExtra("limit", 1)) {
                list.setItemChecked(position, false);
            }
        });
        ok.setOnClickListener(v -> {
            ArrayList<Image> images = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                if (list.isItemChecked(i)) {
                    images.add(new Image(files[i].getPath()));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
            finish();
        });
    }
}
