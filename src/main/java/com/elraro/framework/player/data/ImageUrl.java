package com.elraro.framework.player.data;

import java.io.Serializable;

/**
 * One picture of a play item: its address and what it is for (poster, still ...).
 */
public class ImageUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type = "";
    public String url = "";
}
