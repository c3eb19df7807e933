/*
 * Binds song rows in a list: getView inflates a new row or reuses a recycled one with its
 * ViewHolder, fills title, artist and duration from the SongDetails at that position, and starts
 * an album-art load through Glide from the media store's album-art content URI with the album id
 * appended. The two typefaces are loaded from assets once, in the constructor, and shared by every
 * row.
 */
package com.dorredor.radio.musicplayer.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.fragments.SongDetails;

import java.util.List;

/**
 * List adapter over a fixed list; the list reference is kept as given, so later changes to it
 * show after the next redraw.
 */
public class FragOneAdapter extends BaseAdapter {
    private Context context;
    private List<SongDetails> listDatas ;
    Typeface typefaceBold;
    Typeface typefaceNormal;


    public FragOneAdapter(Context context,List<SongDetails> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
        // Loading the fonts here rather than in getView keeps the asset files from being read
        // again for every bound row.
        typefaceBold = Typeface.createFromAsset(context.getAssets(),  "fonts/arialbold.otf");
        typefaceNormal = Typeface.createFromAsset(context.getAssets(),  "fonts/arialreg.otf");
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Base URI for album art; withAppendedId below adds the album id as the last path segment,
        // e.g. album id 42 ends the URI in /42.
        final Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        ViewHolder vh;
        // Rows are recycled. A view and holder are built only when none is passed in; otherwise
        // the holder is read back from the view's tag.
        if (view == null) {
            // With a null parent, the layout attributes on the row's root in XML are not turned
            // into layout params.
            view = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            vh=new ViewHolder();
            vh.mTextView=(TextView) view.findViewById(R.id.listitem);
            vh.mTextView.setTypeface(typefaceBold);
            vh.artist=(TextView) view.findViewById(R.id.trackArtist);
            vh.artist.setTypeface(typefaceNormal);
            vh.time=(TextView) view.findViewById(R.id.time);
            vh.art=(ImageView) view.findViewById(R.id.listimage);
            view.setTag(vh);
        }
        else {
            vh=(ViewHolder) view.getTag();
        }
        // The position indexes listDatas directly, so it must be below getCount.
        SongDetails s = listDatas.get(position);
        final Uri uri = ContentUris.withAppendedId(sArtworkUri,
                s.getAlbum_id());
        vh.mTextView.setText(s.getTitle());
        vh.artist.setText(s.getArtist_name());
        // Disk and memory caches are both skipped, so art is loaded again each time a row binds;
        // the placeholder shows until loading finishes.
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.defaultshort)
                .into(vh.art);
        // Every field is set on each bind, reused rows included, so no text from a previous song
        // remains.
        vh.time.setText(s.getSongDur());
        return view;
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder {

        TextView mTextView;
        TextView artist;
        TextView time;
        ImageView art;
        ImageView bar;
    }


}
