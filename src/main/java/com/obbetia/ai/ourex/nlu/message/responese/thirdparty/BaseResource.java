/*
 * A payload holding a content string and a token, and the parent of CustomBotResource. The parcel
 * constructor, used by CREATOR, reads the Payload part and then content and token. writeToParcel
 * writes the same three parts in that order, and subclasses that call super keep this layout at
 * the front of their own.
 */
package com.obbetia.ai.ourex.nlu.message.responese.thirdparty;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class BaseResource extends Payload {


    private String content;
    private String token;

    public BaseResource() {
    }

    public BaseResource(IParcel in) {
        super(in);
        this.content = in.readString();
        this.token = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.token);
    }

    public static final IParcelable.Creator<BaseResource> CREATOR = new IParcelable.Creator<BaseResource>() {

        @Override
        public BaseResource createFromParcel(IParcel in) {
            return new BaseResource(in);
        }

        @Override
        public BaseResource[] newArray(int size) {
            return new BaseResource[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof admits subclasses, so a CustomBotResource with the same content and token
        // compares equal to a BaseResource.
        if (!(obj instanceof BaseResource)) return false;
        BaseResource zhe = (BaseResource) obj;
        return Objects.equals(this.getContent(), zhe.getContent())
                && Objects.equals(this.getToken(), zhe.getToken());
    }

    @Override
    public int hashCode() {
        // When content and token are both null the result is 961: Objects.hash starts at 1, giving
        // 31*1+0 = 31 and then 31*31+0 = 961.
        return Objects.hash(this.getContent(), this.getToken());
    }

    @Override
    public String toString() {
        return "BaseResource{" + "content='" + content + '\'' + ", token='" + token + '\'' + '}';
    }
}
