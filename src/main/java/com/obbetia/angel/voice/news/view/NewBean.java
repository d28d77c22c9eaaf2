/*
 * Holds six strings behind plain getters and setters that do no checking or conversion.
 */
package com.obbetia.angel.voice.news.view;

import java.io.Serializable;

/**
 * One news item of a LocalNewsModel: its title (name), text, picture, type and the audio url
 * SkyNewsMediaActivity plays; mediaId is reported when it plays.
 */
public class NewBean implements Serializable {
    /**
     * Every field starts as null and stays null until its setter runs; the setters accept null and
     * empty values alike.
     */
    private String mediaId;
    private String name;
    private String content;
    private String image;
    private String type;
    private String url;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints only mediaId, name and url, leaving content, image and type out; a null field
        // shows as the word null inside its quotes.
        return "NewBean{mediaId='" + mediaId + "', name='" + name + "', url='" + url + "'}";
    }
}
