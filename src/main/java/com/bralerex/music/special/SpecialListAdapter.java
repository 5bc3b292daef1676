/*
 * Binds MusicModel items from the owning SpecialListFragment to special-list rows and decides
 * which rows accept taps. getView reuses recycled rows through SpecialItemViewHolder tags. It then
 * sets the shadow, spinner or alert state from DownloadChecker and the fragment's downloadErrors
 * map, and fills the thumbnail, the title or count, and the expiration text. isEnabled applies the
 * same download checks, so rows without local content, or with a recorded failed download, cannot
 * be selected.
 */
package com.bralerex.music.special;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.DownloadChecker;
import com.bralerex.music.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.pokemon.music.R;

/**
 * An adapter class which displays the special music items.
 */
public final class SpecialListAdapter extends ArrayAdapter<MusicModel> {
    final SpecialListFragment fragment;
    private LayoutInflater inflater;   // to cache for inflated layout
    private int layoutId;
    private SimpleDateFormat dateFormat;
    /**
     * Read from preferences with "en" as the fallback; only the value "ja" changes the order of
     * the expiration text.
     */
    private String language;
    private String musicNumFormat;
    private String untilText;

    /**
     * Constructs a SpecialListAdapter object.
     * @param fragment the SpecialListFragment object which owns this object
     * @param context the Context
     * @param list the list of music to be displayed
     */
    public SpecialListAdapter(SpecialListFragment fragment, Context context, List list) {
        super(context, R.layout.item_special_top, list);
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.item_special_top;

        dateFormat = new SimpleDateFormat(fragment.getString(R.string.format_date), context.getResources().getConfiguration().locale);
        language = PreferenceStore.getString(context, "pref_lang", "en");
        musicNumFormat = context.getString(R.string.format_music_num);
        untilText = context.getString(R.string.until);
    }

    @Override
    public final long getItemId(int position) {
        return getItem(position).getId();
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpecialItemViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and a new holder
        // is attached as its tag; otherwise the tag set on an earlier pass is reused.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new SpecialItemViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpecialItemViewHolder) convertView.getTag();
        }

        MusicModel item = getItem(position);

        // Set shadow
        if (DownloadChecker.hasDownloadableContent(item, DownloadCategory.SPECIAL)) {
            holder.mainShadow.setVisibility(View.GONE);
            holder.subShadow.setVisibility(View.GONE);
            holder.playButton.setOnClickListener(new PlayClickListener(this, item));
        } else {
            holder.mainShadow.setVisibility(View.VISIBLE);
            holder.subShadow.setVisibility(View.VISIBLE);
            // A true entry in downloadErrors for this id swaps the spinner for the alert; no
            // entry, or a false one, keeps the spinner showing the download as pending.
            if (fragment.downloadErrors.containsKey(item.getId()) && fragment.downloadErrors.get(item.getId())) {
                holder.progressBar.setVisibility(View.GONE);
                holder.alertLayout.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.alertLayout.setVisibility(View.GONE);
            }
            holder.playButton.setClickable(false);
        }

        // Set thumbnail
        fragment.apiClient.loadImage(holder.thumbnail, item.getThumbnail());

        // Set title
        if (item.getCategory() == 0) {  // for music
            holder.titleView.setText(item.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
            holder.medleyCountView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.GONE);
            // Medleys show a count instead of a title, formatted from the size of their music
            // list, so five songs pass 5 to format_music_num.
            holder.medleyCountView.setText(String.format(musicNumFormat, item.getHaveMusic().size()));
            holder.medleyCountView.setVisibility(View.VISIBLE);
        }

        // Set other texts
        holder.durationView.setText(AppUtils.stripLeadingHours(item.getPlayTime()));
        holder.nameView.setText(item.getName());
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameView.setMaxLines(2);

        // Show the expiration date if exists
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The builder starts empty, so a row without an end date gets blank expiration text
        // instead of text left over from a recycled row.
        if (item.getDistributeEndAt() != null) {
            if ("ja".equals(language)) {
                // Japanese: Distribute End Date followed by the until text
                builder.append(dateFormat.format(item.getDistributeEndAt()));
                int flag = builder.length();
                builder.append(untilText);
                // flag marks where untilText starts, so only that text is drawn at 80 percent
                // size.
                builder.setSpan(new RelativeSizeSpan(0.80f), flag, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Other languages: the until text followed by Distribute End Date
                builder.append(untilText);
                int flag = builder.length();
                builder.append(" ");
                builder.append(dateFormat.format(item.getDistributeEndAt()));
                // Here flag is the length of untilText, so the span covers just that text while
                // the space and date stay full size; for a five-character untilText the span runs
                // from 0 to 5.
                builder.setSpan(new RelativeSizeSpan(0.80f), 0, flag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.expirationView.setText(builder);

        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        MusicModel item = getItem(position);
        // Rows without downloadable content are disabled first; after that, only a true entry in
        // downloadErrors disables a row, and every other case falls back to ArrayAdapter's
        // default.
        if (!DownloadChecker.hasDownloadableContent(item, DownloadCategory.SPECIAL)) {
            return false;
        }
        if (!fragment.downloadErrors.containsKey(item.getId())) {
            return super.isEnabled(position);
        }
        if (fragment.downloadErrors.get(item.getId())) {
            return false;
        }
        return super.isEnabled(position);
    }
}
