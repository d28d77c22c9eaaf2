/*
 * Reports a media player's state as a Payload: the tags of the current audio, an activity state, a
 * foreground or background status and a player name, each with a default when built with the
 * no-arg constructor. writeToParcel flattens the tag object into a six-string array and each enum
 * into its ordinal, and the parcel constructor reverses both steps in the same order after the
 * Payload state. Because enums travel as ordinals, reordering or inserting constants in any of the
 * three enums changes what already-written parcels decode to.
 */
package com.obbetia.ai.ourex.nlu.message.responese.musiccontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * 音频播放状态更新
 */
public class ClientContextPayload extends Payload {

    public static final IParcelable.Creator<ClientContextPayload> CREATOR = new IParcelable.Creator<ClientContextPayload>() {
        @Override
        public ClientContextPayload createFromParcel(IParcel parcel) {
            return new ClientContextPayload(parcel);
        }

        @Override
        public ClientContextPayload[] newArray(int size) {
            return new ClientContextPayload[size];
        }
    };

    /**
     * 请包括有点播放音频的文件信息，通常为歌曲名，百科。其中可能包括艺术家、专辑、年代和风格。
     */
    private AudioFileTag audioFileTag=new AudioFileTag();
    /**
     * Playing, Paused, Stopped, or Idle.
     */
    private ActivityStatusType playerActivity = ActivityStatusType.PLAYING;

    /**
     * Sets if the player is in the Foreground, Background, or Closed,
     */
    private StatusType status = StatusType.FOREGROUND;
    /**
     * The name of the player.
     */
    private PlayerNameType playerName = PlayerNameType.QQ;

    /**
     * Keeps the field defaults: a tag object whose six strings all start as the same placeholder,
     * plus the three default enum values.
     */
    public ClientContextPayload() {
    }

    /**
     * Field order must match writeToParcel, Payload state first; an ordinal of -1 reads back as
     * null, and so does a missing AudioFileTag.
     */
    public ClientContextPayload(IParcel parcel) {
        // Field initializers run after this super call, so audioFileTag already holds a fresh
        // AudioFileTag when the array is copied into it below.
        super(parcel);
        String[] tag = parcel.createStringArray();
        if (tag == null) {
            audioFileTag = null;
        } else {
            // Expects at least six entries in the order audioId, title, artist, album, year,
            // genre, which is how writeToParcel builds the array; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            audioFileTag.setAudioId(tag[0]);
            audioFileTag.setTitle(tag[1]);
            audioFileTag.setArtist(tag[2]);
            audioFileTag.setAlbum(tag[3]);
            audioFileTag.setYear(tag[4]);
            audioFileTag.setGenre(tag[5]);
        }
        int tmp = parcel.readInt();
        // A non-negative value indexes values() directly: for example 2 decodes to PLAYING, since
        // IDLE, PAUSED, PLAYING and STOPPED have ordinals 0 to 3; a value past the last ordinal
        // throws ArrayIndexOutOfBoundsException.
        playerActivity = tmp < 0 ? null : ActivityStatusType.values()[tmp];
        tmp = parcel.readInt();
        // Same decoding for the status: 0 is FOREGROUND, 1 is BACKGROUND, 2 is CLOSED.
        status = tmp < 0 ? null : StatusType.values()[tmp];
        tmp = parcel.readInt();
        // The player name uses the ordinals 0 to 6 of its seven constants, in declaration order.
        playerName = tmp < 0 ? null : PlayerNameType.values()[tmp];
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The six getters are packed in a fixed order that the parcel constructor reads back by
        // index; a null tag object is written as a null array.
        dest.writeStringArray(audioFileTag == null ? null : new String[]{audioFileTag.getAudioId(),
                audioFileTag.getTitle(), audioFileTag.getArtist(), audioFileTag.getAlbum(),
                audioFileTag.getYear(), audioFileTag.getGenre()});
        // -1 marks a null value; the reader maps it back to null.
        dest.writeInt(playerActivity == null ? -1 : playerActivity.ordinal());
        // The ordinals go out in the order the constructor reads them: activity, then status, then
        // name.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(playerName == null ? -1 : playerName.ordinal());
    }

    /**
     * Returns the live tag object, so edits made through it change this payload.
     */
    public AudioFileTag getAudioFileTag() {
        return audioFileTag;
    }

    public void setAudioFileTag(AudioFileTag audioFileTag) {
        this.audioFileTag = audioFileTag;
    }

    public ActivityStatusType getPlayerActivity() {
        return playerActivity;
    }

    public void setPlayerActivity(ActivityStatusType playerActivity) {
        this.playerActivity = playerActivity;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public PlayerNameType getPlayerName() {
        return playerName;
    }

    public void setPlayerName(PlayerNameType playerName) {
        this.playerName = playerName;
    }

    public enum ActivityStatusType {
        /**
         * The player is not playing anything.
         */
        IDLE,
        /**
         * The player is paused. (bookmarked)
         */
        PAUSED,
        /**
         * The player is currently playing audio. (bookmarked)
         */
        PLAYING,
        /**

         The player has been stopped. (not bookmarked)
         */

        STOPPED
    }

    public enum PlayerNameType {
        /**
          蓝牙
         */
        BLUETOOTH,
        /**
         QQ音乐
         */
        QQ,
        /**
         百度音乐
         */
        BAIDU,
        /**
         虾米音乐
         */
        XIAMI,
        /**
         网易云音乐
         */
        NETEASE,
        /**
         酷我音乐
         */
        KUWO,
        /**
         酷狗音乐
         */
        KUGOU
    }

    public enum StatusType {
        /**
         The player is open in the foreground.
         */
        FOREGROUND,
        /**
         The player is open in the background.
         */
        BACKGROUND,
        /**
         The player is closed.
         */

        CLOSED;

    }

    /**
     * As an inner, non-static class, each AudioFileTag keeps a reference to the
     * ClientContextPayload that created it, so it can only be built through an instance of the
     * outer class.
     */
    public class AudioFileTag implements Serializable {
        //音频文件id
        private String audioId="dd";
        // title of the audio file (e.g., song name)
        private String title="dd";
        //artist of the audio file
        private String artist="dd";
        //album of the audio file
        private String album="dd";
        // year of the audio file
        private String year="dd";
        //Genre of the audio file
        private String genre="dd";

        public String getAudioId() {
            return audioId;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArtist() {
            return artist;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AudioFileTag)) return false;

            AudioFileTag that = (AudioFileTag) obj;

            // Compares the six fields in order and stops at the first difference; this object's
            // fields must be non-null because equals is called on them, while a null field on the
            // other side just yields false.
            if (!this.getAudioId().equals(that.getAudioId())) return false;
            if (!this.getTitle().equals(that.getTitle())) return false;
            if (!this.getArtist().equals(that.getArtist())) return false;
            if (!this.getAlbum().equals(that.getAlbum())) return false;
            if (!this.getYear().equals(that.getYear())) return false;
            return this.getGenre().equals(that.getGenre());
        }

        @Override
        public int hashCode() {
            // Folds the six field hashes with the multiplier 31 in the same order equals checks
            // them, so equal tags hash alike; like equals, it calls hashCode on each field
            // directly.
            int result = getAudioId().hashCode();
            result = 31 * result + getTitle().hashCode();
            result = 31 * result + getArtist().hashCode();
            result = 31 * result + getAlbum().hashCode();
            result = 31 * result + getYear().hashCode();
            result = 31 * result + getGenre().hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "AudioFileTag{" +
                    "audioId='" + audioId + '\'' +
                    ", title='" + title + '\'' +
                    ", artist='" + artist + '\'' +
                    ", album='" + album + '\'' +
                    ", year='" + year + '\'' +
                    ", genre='" + genre + '\'' +
                    '}';
        }
    }

}
