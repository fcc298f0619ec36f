/*
 * Holds one track entry. The id and name are fixed, while the selected and playing flags change as
 * the list is used and are read by MusicAdapter.
 */
package flc.ast.bean;

/**
 * One entry of the music list: a raw resource id (0 for no music) and its name, plus the selected
 * and playing flags the list shows.
 */
public class MusicBean {
    private final int rawId;
    private final String name;
    private boolean selected;
    private boolean musicPlay;

    public MusicBean(int rawId, String name) {
        this.rawId = rawId;
        this.name = name;
    }

    /**
     * Returns the raw resource id. A value of 0 means the entry has no music.
     */
    public int getMusicUrl() {
        return rawId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMusicPlay() {
        return musicPlay;
    }

    public void setMusicPlay(boolean musicPlay) {
        this.musicPlay = musicPlay;
    }
}
