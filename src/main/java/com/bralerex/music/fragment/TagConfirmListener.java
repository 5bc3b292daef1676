/*
 * Handles the add button of the tag dialog, reaching the fragment through parent.owner.owner.
 * Blank and over-long names get a toast and leave the dialog open for editing. If the music
 * already has 100 or more tags, the dialog closes with a toast. Otherwise the listener finds or
 * creates a Tag by name and links it to the music. It then either reports that the tag was already
 * shown, or reloads the fragment's tag list, posts a RefreshEvent and closes the dialog.
 */
package com.bralerex.music.fragment;

import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.bralerex.music.database.Tag;
import com.bralerex.music.database.mylist.TagRelationRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.RefreshEvent;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

final class TagConfirmListener implements View.OnClickListener
{
	final TagDialogShowListener parent;
	
	TagConfirmListener(TagDialogShowListener aParent)
	{
		parent = aParent;
	}

	@Override
		public final void onClick(View v)
	{
		String tagName = parent.input.getText().toString();
		// Neither validation branch dismisses the dialog, so the user can correct the text.
		if (AppUtils.isBlank(tagName))
		{
			Toast.makeText(
					parent.owner.owner.getActivity(),
					parent.owner.owner.getString(R.string.please_input_mylist_name),
					Toast.LENGTH_SHORT).show();
		}
		else if (AppUtils.isTooLong(tagName))
		{
			// The number in the message is the literal 255, while the length check itself is done
			// by AppUtils.isTooLong.
			Toast.makeText(
					parent.owner.owner.getActivity(),
					String.format(parent.owner.owner
									.getString(R.string.input_tag_name_limit),
							255),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Blocks at 100 existing tags. With 100 tags the dialog closes without adding anything.
			boolean hasOver100 = parent.owner.owner.tags != null && 100 <= parent.owner.owner.tags
					.size();
			if (hasOver100)
			{
				Toast.makeText(
						parent.owner.owner.getActivity(),
						parent.owner.owner.getString(R.string.tag_limit),
						Toast.LENGTH_SHORT).show();
				parent.dialog.dismiss();
				return;
			}

			String name = parent.input.getText().toString();
			long musicId = parent.owner.owner.musicInfo.masterId;
			// An existing tag with exactly this name is reused, so each name maps to one Tag row.
			// A new tag is saved before use so that getId() returns its id.
			Tag tag = new Select().from(Tag.class).where("name = ?", name).executeSingle();

			if (tag == null)
			{
				tag = new Tag();
				tag.name = name;
				tag.save();
			}
			// Runs before the duplicate check below, so it is called even when the music already
			// carries this tag.
			TagRelationRepository.addTagToMusic(musicId, tag.getId());

			boolean tagExists = false;
			long tagId = tag.getId();
			// The duplicate test compares ids against the tags currently displayed, not names.
			for (TagInfo tagInfo : parent.owner.owner.tags)
			{
				if (tagId == tagInfo.id)
				{
					tagExists = true;
					break;
				}
			}

			// On a duplicate the dialog stays open with the typed text.
			if (tagExists)
			{
				Toast.makeText(
						parent.owner.owner.getActivity(),
						parent.owner.owner.getString(R.string.tag_exist),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The list is re-queried rather than appended to, so order and language follow
				// getTagsOfMusic and pref_lang.
				parent.owner.owner.tags = TagRepository
						.getTagsOfMusic(
								parent.owner.owner.musicInfo.masterId,
								parent.owner.owner.isSpecial,
								PreferenceStore.getString(
										parent.owner.owner.getActivity(),
										"pref_lang", "en"));
				parent.owner.owner.tagAdapter = new TagMetaAdapter(
						parent.owner.owner, 
						parent.owner.owner.getActivity(),
						parent.owner.owner.tags);
				parent.owner.owner.tagList.setAdapter(parent.owner.owner.tagAdapter);
				// Posted on the shared bus once the local list is up to date.
				BusProvider.getBus().post(new RefreshEvent());
				parent.dialog.dismiss();
			}
		}
	}
}
