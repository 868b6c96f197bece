/*
 * Shows a grid of upload items: existing attachments first, then locally picked photos, then one
 * add tile at the end. Positions below attachments.length are attachments, the next
 * photoPaths.size() positions are photos, and the last position is the add tile, so with 2
 * attachments and 3 photos the count is 6 and position 3 shows photoPaths[1]. Tapping a photo
 * opens a pager with request code 2, tapping the add tile opens the picker with request code 1,
 * and long-pressing an attachment offers deletion through DeleteAtts. The host activity receives
 * the results.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.BaseActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is held without copying and handed to the pager,
     * so the caller's changes show after a notify.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    BaseActivity mContext;
    private int max_size;
    /**
     * Must not be null, since its length is read in getItemCount and on each bind.
     */
    private String[] attachments;
    /**
     * Optional; with none set, choosing delete does nothing.
     */
    private DeleteAtts mDeleteAtts;

    public void setDeleteAtts(DeleteAtts mDeleteAtts) {
        this.mDeleteAtts = mDeleteAtts;
    }

    /**
     * max_size is the combined limit for attachments plus photos, and the add tile goes blank once
     * it is reached.
     */
    public PhotoAdapter(BaseActivity mContext, ArrayList<String> photoPaths, String[] attachments, int max_size) {
        this.mContext = mContext;
        this.photoPaths = photoPaths;
        this.max_size = max_size;
        this.attachments = attachments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh = new VH(LayoutInflater.from(mContext).inflate(R.layout.item_photo, null, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The add tile's position equals attachments plus photos. When that equals max_size the
        // limit is reached, and the tile is left blank with no click handler.
        if (position == getItemCount() - 1) {
            ((VH) holder).ivPhoto.setOnLongClickListener(null);
            if (position != max_size) {
                Glide.with(mContext)
                        .load(R.mipmap.pxwk_upimg_default)
                        .into(((VH) holder).ivPhoto);

                ((VH) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPhoto();
                    }
                });
            } else {
                // Clearing cancels any Glide load still aimed at a recycled view, so an earlier
                // image cannot land on the blank tile.
                Glide.clear(((VH) holder).ivPhoto);
                ((VH) holder).ivPhoto.setImageDrawable(null);
                ((VH) holder).ivPhoto.setOnClickListener(null);
            }
        } else {
            if (position >= attachments.length) {
                // Paths are local files, loaded as file URIs with a tenth-size thumbnail shown
                // first.
                Uri uri = Uri.fromFile(new File(photoPaths.get(position - attachments.length)));
                // The long press is cleared just below because a recycled holder may still carry
                // an attachment's delete handler.
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.ic_photo_black_48dp)
                        .error(R.drawable.ic_broken_image_black_48dp)
                        .into(((VH) holder).ivPhoto);

                ((VH) holder).ivPhoto.setOnLongClickListener(null);
                ((VH) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        // The pager gets the index within photoPaths, not the adapter position,
                        // together with the whole path list.
                        intent.putExtra("current_item", position - attachments.length);
                        intent.putExtra("photos", photoPaths);
                        intent.putExtra("show_delete", true);
                        mContext.startActivityForResult(intent, 2);
                    }
                });
            } else {
                // The extension is the text after the last dot, so "Report.PDF" gives "pdf" after
                // lowercasing. A name with no dot yields the whole name, which falls to the
                // unknown icon.
                String extension = attachments[position].substring(attachments[position].lastIndexOf(".") + 1, attachments[position].length());
                extension = extension.toLowerCase();

                // Only the icon depends on the extension; the tap and long-press handlers below
                // are the same for every attachment.
                if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_image)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("xls") || extension.equals("xlsx")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_xls)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("ppt") || extension.equals("pptx")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_ppt)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav") || extension.equals("3gp") || extension.equals("mp4")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_video)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("pdf") || extension.equals("pdfx")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_pdf)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("doc") || extension.equals("docx")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_word)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("txt")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_txt)
                            .into(((VH) holder).ivPhoto);
                } else if (extension.equals("zip") || extension.equals("rar")) {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_zip)
                            .into(((VH) holder).ivPhoto);
                } else {
                    Glide.with(mContext)
                            .load(R.mipmap.pxwk_attachment_unknown)
                            .into(((VH) holder).ivPhoto);
                }

                ((VH) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the attachment string itself, unchanged, to Utils.openFile.
                        Utils.openFile(mContext, attachments[position]);
                    }
                });

                ((VH) holder).ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The sheet has a cancel button and one other button, so index 0 is the
                        // delete button. The position given to DeleteAtts is the attachment's
                        // index in the array, and the adapter itself removes nothing.
                        ActionSheet.createBuilder(mContext, mContext.getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("删除附件")
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        if (index == 0) {
                                            if (mDeleteAtts != null) {
                                                mDeleteAtts.onDeletet(position);
                                            }
                                        }
                                    }
                                })
                                .show();

                        // Consumes the long press so the tap handler does not open the file too.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The trailing 1 is the add tile, which is counted even when the limit is reached.
        return photoPaths.size() + attachments.length + 1;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private View vSelected;

        public VH(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            // The selection marker is hidden in every row.
            vSelected.setVisibility(View.GONE);
        }
    }

    public void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        // Asks only for the remaining slots, so a max of 9 with 2 attachments and 3 photos allows
        // 4 more.
        intent.setPhotoCount(max_size - photoPaths.size() - attachments.length);
        mContext.startActivityForResult(intent, 1);
    }

    public interface DeleteAtts {
        /**
         * Receives an attachment index, which equals its adapter position.
         */
        void onDeletet(int position);
    }
}
