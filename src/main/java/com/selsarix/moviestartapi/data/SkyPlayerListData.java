/*
 * Carries a player's option lists (sources, resolutions, audio tracks, subtitles, display names
 * and play-mode names) with the selected entry or mode for each, as one Java-serializable object.
 * toBytes writes the whole object with ObjectOutputStream, and the byte[] constructor reads such a
 * stream back and copies every field onto the new instance; PlayerApiV2.getPlayerResolutionList
 * decodes the service's reply this way.
 */
package com.selsarix.moviestartapi.data;

import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerSource;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SkyPlayerListData implements Serializable {
    /**
     * Writer and reader must use the same value; a mismatch makes readObject throw
     * InvalidClassException, which the byte[] constructor rethrows as IllegalArgumentException.
     */
    private static final long serialVersionUID = -5490028547855364888L;

    public List<SkyPlayerSource> listSource;
    public List<SkyPlayerResolution> listResolution ;
    public List<SkyPlayerAudioData> listAudio ;
    public List<SkyPlayerSubtitleData> listSubtitle ;
    public List<String> listDisplay;
    public List<String> listPlayMode ;



    public int currentSource = 0;
    public int currentResolution = 0;
    public int currentAudio = 0;
    public int currentSubtitle = -1;
    public com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE currentDisplay = com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
    public SkyPlayerUtils.SkyPlayMode currentPlayMode = SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE ;



    public SkyPlayerListData(){

    }

    /**
     * Any failure, including null or truncated data or a stream holding another class
     * (ClassCastException), is rethrown as IllegalArgumentException with the cause attached, so no
     * half-filled object is ever returned.
     */
    public SkyPlayerListData(byte[] data){
        try {
            ByteArrayInputStream Byte = new ByteArrayInputStream(data);
            ObjectInputStream in;
            in = new ObjectInputStream(Byte);
            SkyPlayerListData listData = (SkyPlayerListData) in.readObject();


            // The fields take the decoded object's references, so these are the lists just
            // deserialized, not further copies.
            this.listAudio = listData.listAudio;

            this.currentAudio = listData.currentAudio;

            this.listSource = listData.listSource;
            this.currentSource = listData.currentSource;

            this.listResolution = listData.listResolution;
            this.currentResolution = listData.currentResolution;

            this.listSubtitle = listData.listSubtitle;
            this.currentSubtitle = listData.currentSubtitle;

            this.listDisplay = listData.listDisplay;
            this.currentDisplay = listData.currentDisplay;

            this.listPlayMode = listData.listPlayMode;
            this.currentPlayMode = listData.currentPlayMode;

        } catch (Exception exception) {
            throw new IllegalArgumentException("Unable to read SkyPlayerListData", exception);
        }
    }

    /**
     * Returns null instead of throwing when writing fails, for example when an element in a list
     * is not serializable, so callers must check the result.
     */
    public byte[] toBytes(){
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            ObjectOutputStream stream;
            stream = new ObjectOutputStream(bStream);
            stream.writeObject(this);
            return bStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
