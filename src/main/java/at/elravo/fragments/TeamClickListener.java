/*
 * Click listener for one team row on a person page; it opens TeamActivity for the team it was
 * built with, using an intent created from the owner's base activity.
 */
package at.elravo.fragments;

import android.view.View;

import at.elravo.events.core.TeamActivity;
import at.elravo.events.core.model.Team;

final class TeamClickListener
		implements View.OnClickListener {

	TeamClickListener(final PersonFragment owner, final Team team) {
		this.owner = owner;
		this.team = team;
	}

	private final PersonFragment owner;
	private final Team team;

	@Override
	public final void onClick(View v) {
		owner.startActivity(TeamActivity.createIntent(owner.getBaseActivity(), team));
	}
}
