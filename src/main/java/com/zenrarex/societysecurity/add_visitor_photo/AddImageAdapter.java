/*
 * Shows the photos picked for a new visitor in a RecyclerView, one row per AddImage with its
 * picture and size, and lets the user delete rows. The adapter works on the same list object the
 * caller passes in, so a delete also shrinks the caller's list. A delete writes directly into
 * static fields of AddVisitorPhotoActivity: the selected-count label, the capture counter and,
 * when the list empties, the visibility of the list, camera and add-more views.
 */
package com.zenrarex.societysecurity.add_visitor_photo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrarex.societysecurity.R;

import java.io.File;
import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.MyViewHolder>{

    /**
     * Holds the reference the constructor received, not a copy, and rows are removed from it in
     * place.
     */
    private List<AddImage> docImgList;

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgtaken,imgDelete;
        public TextView imgtakensize;

        public MyViewHolder(View view) {
            super(view);
            imgtaken = view.findViewById(R.id.imgtaken);
            imgDelete = view.findViewById(R.id.imgDelete);
            imgtakensize = view.findViewById(R.id.imgtakensize);
        }
    }

    public AddImageAdapter(Activity mContext, List<AddImage> imagePathList)
    {
        this.context = mContext;
        this.docImgList = imagePathList;
    }

    @Override
    public AddImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_image_list_item, parent, false);

        return new AddImageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddImageAdapter.MyViewHolder holder, final int position)
    {
        AddImage images = docImgList.get(position);
        Uri imgUri;
        String path = images.getDocFilePath();
        File imageFile = new File(path);
        // Only a file that still exists on disk is loaded; a missing file leaves the ImageView as
        // it was.
        if (imageFile.exists())
        {
            imgUri = Uri.fromFile(imageFile);
            Glide.with(context).load(imgUri)
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .into(holder.imgtaken);
        }

        holder.imgtakensize.setText(images.getImageSize()+" KB");

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docImgList.remove(position);
                // The counter changes only for camera captures; when isGallery is true, a removal
                // leaves it unchanged.
                if (!AddVisitorPhotoActivity.isGallery) {
                    AddVisitorPhotoActivity.counter--;
                }
                notifyDataSetChanged();
                AddVisitorPhotoActivity.doc_img_size.setText(docImgList.size() + " Images are Selected");
                // With no rows left, the screen returns to its starting state: the list and count
                // are hidden, the camera is shown, imgFlag is cleared and counter is reset to 0,
                // even if gallery mode had left it above 0.
                if (docImgList.isEmpty()) {
                    AddVisitorPhotoActivity.img_recycle_list.setVisibility(View.GONE);
                    AddVisitorPhotoActivity.img_camera.setVisibility(View.VISIBLE);
                    AddVisitorPhotoActivity.Add_more.setVisibility(View.GONE);
                    AddVisitorPhotoActivity.doc_img_size.setVisibility(View.GONE);

                    AddVisitorPhotoActivity.imgFlag = false;
                    AddVisitorPhotoActivity.counter=0;
                }

            }
        });
    }
    @Override
    public int getItemCount() {

        return docImgList.size();
    }
}
