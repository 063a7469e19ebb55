/*
 * Fills a grid with one image view per MoreAppData entry, keeping the caller's list and context by
 * reference. Each bind starts an asynchronous HTTP download of the entry's logo URL and, on
 * success, decodes the bytes into a bitmap on that view. Tapping the view opens the entry's link
 * with an ACTION_VIEW intent. The item count is read from the list on each call.
 */
package com.fast.hdvideo.converter.pstr;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/** Each app's downloaded logo, opening its link when tapped. */
public class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<MoreAppData> moreAppDatas;
    private final Context context;
    /**
     * One client serves the logo downloads of every bound view.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();

    public MoreAppAdapter(ArrayList<MoreAppData> moreAppDatas, Context context) {
        this.moreAppDatas = moreAppDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; the layout's root must be an
        // ImageView because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.moreapp_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MoreAppData data = moreAppDatas.get(position);
        final ImageView logo = (ImageView) holder.itemView;
        // The request runs asynchronously, so the bitmap is set after onBindViewHolder has
        // returned.
        client.get(data.getLogo(), new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logo.setImageBitmap(BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this position's data, so each view opens the link of the
                // entry it was bound to.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreAppDatas.size();
    }
}
