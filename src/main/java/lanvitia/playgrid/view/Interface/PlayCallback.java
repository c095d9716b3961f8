package lanvitia.playgrid.view.Interface;

/**
 * Callback that a playback gesture listener may be given.
 */
public interface PlayCallback {
}
