/*
 * Serializable carrier for a title, a list of NewBean items and an append flag, with a toString
 * that prints all three.
 */
package com.obbetia.angel.voice.news;

import com.obbetia.angel.voice.news.view.NewBean;

import java.io.Serializable;
import java.util.List;

public class LocalNewsModel implements Serializable {
    public boolean append;

    public List<NewBean> listItems;

    public String title;

    @Override
    public String toString() {
        return "LocalNewsModel{" +
                "append=" + append +
                ", listItems=" + listItems +
                ", title='" + title + '\'' +
                '}';
    }
}
