/*
 * Declares the setters a player offers on top of its base contract: playback, looping, mute,
 * shuffle, fullscreen, size, speed, title, visibility and volume.
 */
package unnamed;

public interface PlayerControl extends PlayerBase {
    void setFullscreen(boolean fullscreen);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void setPlaying(boolean playing);

    void setShuffle(boolean shuffle);

    void setSize(int width, int height);

    void setSpeed(int speed);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setVolume(int volume);
}
