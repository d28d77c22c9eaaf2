package veldatia.sal.picture;

/**
 * Stand-in for the SAL library's picture mode value: its type id and name.
 */
public class CCPictureMode {

    public int type;
    public String name;

    public CCPictureMode(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
