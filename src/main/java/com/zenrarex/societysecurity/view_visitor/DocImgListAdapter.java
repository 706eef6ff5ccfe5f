/*
 * Binds a list of ImageModel records to rows that each show a stored image, a sync icon and the
 * file size. Each row looks up its file by name in a fixed folder under external storage and loads
 * it with Glide when it exists. On tap, the row passes the file name to ZoomImageActivity through
 * a static field before starting it. The list is kept by reference, so getItemCount reports the
 * caller's list as it stands.
 */
package com.zenrarex.societysecurity.view_visitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.zoom_image.ZoomImageActivity;

import java.io.File;
import java.util.List;

public class DocImgListAdapter extends RecyclerView.Adapter<DocImgListAdapter.MyViewHolder> {
    private Context context;
    private List<ImageModel> docImgList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ImgDoc,imgStatus;
        public TextView tvImgCount;
        public TextView txtImageSize;

        public MyViewHolder(View view) {
            super(view);
            ImgDoc = view.findViewById(R.id.imgListEdit);
            tvImgCount = view.findViewById(R.id.tv_img_count);
            txtImageSize = view.findViewById(R.id.txtImageSize);
            imgStatus = view.findViewById(R.id.imgStatus);
        }
    }

    public DocImgListAdapter(Activity context, List<ImageModel> docImgList1) {
        this.context = context;
        this.docImgList = docImgList1;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_img_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocImgListAdapter.MyViewHolder holder, int i) {

        final ImageModel images;
        images = docImgList.get(i);
        String getImg = images.getVisitorImageFileName();

        // Only Config's success constant gives the check icon; any other status shows the clock.
        if (images.getVisitorFileSyncStatus() == Config.Sync_Status_success) {
            holder.imgStatus.setImageResource(R.drawable.check3);
        }
        else {
            holder.imgStatus.setImageResource(R.drawable.clock);
        }
        // Each record stores only a file name, which is joined here to a fixed folder on external
        // storage.
        String imgPath=Environment.getExternalStorageDirectory() + "/NPAV_SECURITY/NPAV_SECURITY_IMG/"+getImg;
        File imageFile = new File(imgPath);

        // Glide is called only when the file exists. A load error, or a missing file, shows the
        // noimage drawable.
        if(imageFile.exists()) {
            Uri pathImage= Uri.fromFile(imageFile);
            Glide.with(context)
                    .load(pathImage)
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .into(holder.ImgDoc);
        } else {
            // Cancels any load still aimed at this recycled view, so an image from an earlier row
            // cannot land here over the noimage drawable.
            Glide.clear(holder.ImgDoc);
            holder.ImgDoc.setImageResource(R.drawable.noimage);
        }

        holder.ImgDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bare file name, not the full path built above.
                ZoomImageActivity.ImagePath1 = images.getVisitorImageFileName();

                Intent intent = new Intent(context, ZoomImageActivity.class);
                context.startActivity(intent);
            }
        });
        // The stored size is shown as is with a KB suffix; no unit conversion happens here.
        holder.txtImageSize.setText(String.valueOf(images.getVisitorFileSize())+" KB");
    }

    @Override
    public int getItemCount() {
        return docImgList.size();
    }
}
