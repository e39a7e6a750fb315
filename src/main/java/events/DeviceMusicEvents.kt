/*
 * Declares event classes with no payload; the class alone tells subscribers what happened.
 */
package events

/** Events of the device music screen (posted on the EventBus). */
class NoStoragePermissionEvent
class PlaylistsUpdatedEvent
class RefreshFragmentsEvent
class TracksUpdatedEvent
