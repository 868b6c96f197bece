/*
 * Shows one icon per attachment path in a RecyclerView and opens that file through Utils.openFile
 * when the icon is tapped. The icon is chosen from the text after the path's last dot. The
 * constructor keeps the caller's array rather than a copy, so its length sets the row count and
 * its entries are read again on every bind and click.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.Utils;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String[] datas;
    Context mContext;

    public AttachmentAdapter(Context context, String[] datas) {
        this.mContext = context;
        this.datas = datas;

        // Each path is logged once at construction. A null array throws here, before the adapter
        // is ever used.
        for (int i=0;i<datas.length;i++){
            Log.i("TAG", "AttachmentAdapter: "+datas[i]);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = ((Holder) holder).mImageView;
        // The type is everything after the last '.', lowercased, so "Notes.PDF" gives "pdf". With
        // no dot, lastIndexOf returns -1 and the whole path becomes the type, so "readme" falls
        // through to the unknown icon. A null entry throws.
        String type = datas[position].substring(datas[position].lastIndexOf(".") + 1, datas[position].length()).toLowerCase();
        if (type.equals("jpg") || type.equals("jpeg") || type.equals("png")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_image);

        } else if (type.equals("xls") || type.equals("xlsx")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_xls);
        } else if (type.equals("ppt") || type.equals("pptx")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_ppt);
        } else if (type.equals("mp3") || type.equals("mid") || type.equals("xmf") ||
                type.equals("ogg") || type.equals("wav")
                || type.equals("3gp") || type.equals("mp4")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_video);
        } else if (type.equals("pdf") || type.equals("pdfx")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_pdf);
        } else if (type.equals("doc") || type.equals("docx")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_word);
        } else if (type.equals("txt")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_txt);
        } else if (type.equals("zip") || type.equals("rar")) {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_zip);
        } else {
            imageView.setBackgroundResource(R.mipmap.pxwk_attachment_unknown);
        }

        // A new listener is set on every bind and captures that bind's position, so a reused
        // holder opens the file of the row it currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openFile(mContext, datas[position]);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.length;
    }

    /**
     * Caches the ImageView with id image from item_attachment so binding does not look it up
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public Holder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
