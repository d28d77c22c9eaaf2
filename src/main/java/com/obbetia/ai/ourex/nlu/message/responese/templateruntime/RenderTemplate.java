/*
 * Holds a template response made of a type, a nested Title, a text field and a token, on top of
 * the Payload base data. It can travel by Java serialization or through IParcel. For IParcel,
 * writeToParcel and the protected constructor fed by CREATOR must both list the Payload part and
 * then the four fields in one fixed order. The Title is written as a nested parcelable, so its own
 * CREATOR rebuilds it on the reading side. Equality and hashing cover the four fields only.
 */
package com.obbetia.ai.ourex.nlu.message.responese.templateruntime;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class RenderTemplate extends Payload implements Serializable {

    /**
     * Fixed serial version, so Java serialization accepts stored forms without relying on a
     * computed class version.
     */
    private static final long serialVersionUID = 1L;
    private String type;
    private Title title;
    private String textField;
    private String token;

    public RenderTemplate() {
    }

    protected RenderTemplate(IParcel in) {
        super(in);
        this.type = in.readString();
        // Reads the nested Title with Title's class loader, matching the writeParcelable call at
        // the same position in writeToParcel.
        this.title = in.readParcelable(Title.class.getClassLoader());
        this.textField = in.readString();
        this.token = in.readString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public String getTextField() {
        return textField;
    }

    public void setTextField(String textField) {
        this.textField = textField;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.textField);
        dest.writeString(this.token);
    }

    public static final IParcelable.Creator<RenderTemplate> CREATOR = new IParcelable.Creator<RenderTemplate>() {

        @Override
        public RenderTemplate createFromParcel(IParcel in) {
            return new RenderTemplate(in);
        }

        @Override
        public RenderTemplate[] newArray(int size) {
            return new RenderTemplate[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to a plain
        // RenderTemplate, and null is rejected here.
        if (o == null || getClass() != o.getClass()) return false;
        RenderTemplate that = (RenderTemplate) o;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (textField != null ? !textField.equals(that.textField) : that.textField != null)
            return false;
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the usual 31 multiplier, with nulls counting as 0; when
        // every field is null the result stays 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (textField != null ? textField.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderTemplate{" +
                "type='" + type + '\'' +
                ", title=" + title +
                ", textField='" + textField + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
