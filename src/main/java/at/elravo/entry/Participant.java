/*
 * Read-only view of a participant: its name, type, image, club and whether an image exists.
 */
package at.elravo.entry;

import at.elravo.events.core.model.Club;

public interface Participant {
  String getName();

  ParticipantType getType();

  String getImageUrl();

  Club getClub();

  boolean hasImage();
}
