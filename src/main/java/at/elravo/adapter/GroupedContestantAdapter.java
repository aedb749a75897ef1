/*
 * Lists participants under sticky headers, one header per participant type, with each row showing
 * the participant's name and image. getView inflates a row only when no recycled view is given,
 * caches its views in a ContestantViewHolder, and cancels that holder's pending image request
 * before binding the new participant. Participants without an image get an icon set directly, so a
 * reused row doesn't keep an earlier picture. The list should keep participants of one type
 * together, because headers group consecutive rows.
 */
package at.elravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.elravo.entry.Participant;
import at.elravo.entry.ParticipantType;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.Ids;
import at.elravo.events.core.Layouts;
import at.elravo.events.core.app.EventApp;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupedContestantAdapter extends ImageListAdapter implements
		StickyListHeadersAdapter {

	protected static final String TAG = GroupedContestantAdapter.class
			.getSimpleName();

	private List<Participant> contestants;
	private LayoutInflater inflater;

	public GroupedContestantAdapter(EventApp context,
			List<Participant> contestants) {
		super(context);

		this.contestants = contestants;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return contestants.size();
	}

	public Object getItem(int position) {
		return contestants.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.list_member, null);
			ContestantViewHolder viewHolder = new ContestantViewHolder(this);
			viewHolder.text = (TextView) convertView.findViewById(Ids.text);
			viewHolder.icon = (ImageView) convertView.findViewById(Ids.icon);
			convertView.setTag(viewHolder);
		}

		ContestantViewHolder viewHolder = (ContestantViewHolder) convertView
				.getTag();

		if (viewHolder.imageRequest != null) {
			viewHolder.imageRequest.cancelRequest();
		}

		Participant contestant = contestants.get(position);

		if (contestant.hasImage()) {
			viewHolder.imageRequest = loadImageWithDefault(
					contestant.getImageUrl(), viewHolder.icon);
		} else {
			// Teams get the launcher icon and all other types get the athlete icon.
			viewHolder.icon
					.setImageResource(contestant.getType() == ParticipantType.Team ? DrawableIds.ic_launcher
							: DrawableIds.ic_athlete);
		}

		viewHolder.text.setText(contestant.getName());
		return convertView;
	}

	/**
	 * Builds a new header view on every call and ignores convertView. The title is the type's
	 * plural label resource.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Layouts.separator, null);
		((TextView) view.findViewById(Ids.text)).setText(contestants
				.get(position).getType().getLabelRes());
		return view;
	}

	/**
	 * The header id is the type's label resource, the same value used as the header text, so
	 * consecutive participants of one type share a header.
	 */
	public long getHeaderId(int position) {
		return contestants.get(position).getType().getLabelRes();
	}
}
