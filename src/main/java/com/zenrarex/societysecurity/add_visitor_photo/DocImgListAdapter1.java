/*
 * Lists a visitor's saved photos in a RecyclerView, one row per ImageModel, with the picture, its
 * size in KB and a sync-status icon. Each bound row rebuilds the photo's path under the device's
 * external storage from its file name and loads it with Glide if the file exists. Tapping a photo
 * opens ZoomImageActivity and passes the file name through that activity's static ImagePath1 field
 * instead of the Intent.
 */
package com.zenrarex.societysecurity.add_visitor_photo;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.view_visitor.ImageModel;
import com.zenrarex.societysecurity.zoom_image.ZoomImageActivity;

import java.io.File;
import java.util.List;

public class DocImgListAdapter1 extends RecyclerView.Adapter<DocImgListAdapter1.MyViewHolder> {

        private List<ImageModel> docImgList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImgDoc;
            public ImageView imgStatus;
            public TextView tvImgCount,txtImageSize;

            public MyViewHolder(View view) {
                super(view);
                ImgDoc = view.findViewById(R.id.imgListEdit);
                tvImgCount = view.findViewById(R.id.tv_img_count);
                txtImageSize = view.findViewById(R.id.txtImageSize);
                imgStatus = view.findViewById(R.id.imgStatus);
            }
        }

    public DocImgListAdapter1(Activity mContext, List<ImageModel> DocImgList) {
        this.context = mContext;
        this.docImgList = DocImgList;
    }

    @Override
    public DocImgListAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fvisitor_photoes, parent, false);

        return new DocImgListAdapter1.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DocImgListAdapter1.MyViewHolder holder, int position) {
        final ImageModel images = docImgList.get(position);

        String fileroot = images.getVisitorImageFileName();

        // Only Config.Sync_Status_success gets the check mark; dirty, error, failed or any other
        // value shows the clock.
        if (images.getVisitorFileSyncStatus() == Config.Sync_Status_success) {
            holder.imgStatus.setImageResource(R.drawable.check3);
        } else {
            holder.imgStatus.setImageResource(R.drawable.clock);
        }



        // For example, a file name of visitor1.jpg gives <external
        // storage>/NPAV_SECURITY/NPAV_SECURITY_IMG/visitor1.jpg.
        String path = Environment.getExternalStorageDirectory()+"/NPAV_SECURITY/NPAV_SECURITY_IMG/"+fileroot;

        File imageFile = new File(path);
        if (imageFile.exists()) {
            Uri imgUri = Uri.fromFile(imageFile);
            Glide
                    .with(context)
                    .load(imgUri)
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .into(holder.ImgDoc);
        } else {
            // Rows are recycled, so any pending Glide load is cleared and the placeholder is set
            // explicitly; without this, the row could keep showing the last photo bound to it.
            Glide.clear(holder.ImgDoc);
            holder.ImgDoc.setImageResource(R.drawable.noimage);
        }


        holder.ImgDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static is set before startActivity, so it already holds this row's file name
                // when the zoom screen is created.
                ZoomImageActivity.ImagePath1 = images.getVisitorImageFileName();
                Intent i = new Intent(context, ZoomImageActivity.class);
                context.startActivity(i);




            }
        });
        // The stored size is shown unchanged with " KB" appended.
        holder.txtImageSize.setText(images.getVisitorFileSize()+" KB");
    }

    @Override
    public int getItemCount() {

        return docImgList.size();
    }
}
