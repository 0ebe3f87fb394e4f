package unnamed;

/**
 * Setter-only playback controls added on top of PlayerBase.
 */
public interface PlayerControl extends PlayerBase {
    void setFullscreen(boolean z);

    void setLooping(boolean z);

    void setMuted(boolean z);

    void setPlaying(boolean z);

    void setShuffle(boolean z);

    void setSize(int i, int i2);

    void setSpeed(int i);

    void setTitle(String str);

    void setVisible(boolean z);

    void setVolume(int i);
}
