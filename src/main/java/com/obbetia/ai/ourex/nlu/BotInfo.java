/*
 * Holds the descriptive fields of one bot (id, name, type, source, creator, version, creation date
 * and trust level) as a mutable bean with a setter for each. equals and hashCode cover all eight
 * fields, so two instances match only when every field matches, with null matching only null.
 * toString prints every field, which makes it fit for logging a whole Context.
 */
package com.obbetia.ai.ourex.nlu;

import java.util.Date;

public class BotInfo {
    private String id;
    private String name;
    private String type;
    private String source;
    private String creator;
    private String version;
    /**
     * Date is mutable and the getter hands out this same object, so changing it from outside also
     * changes this bean's equality and hash code.
     */
    private Date createDate;
    private TrustedLevel trustedLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public TrustedLevel getTrustedLevel() {
        return trustedLevel;
    }

    public void setTrustedLevel(TrustedLevel trustedLevel) {
        this.trustedLevel = trustedLevel;
    }

    /**
     * Four trust tiers, with no order or ranking defined between them in this class.
     */
    public enum TrustedLevel {
        //企业自有;
        OWN,
        //企业合作方;
        PARTNER,
        //发布平台认证的开发者;
        PLATFORM_CERTIFIED_DEVELOPER,
        //未知;
        UNKNOWN
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain BotInfo, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        BotInfo botInfo = (BotInfo) o;

        // Each null-safe test follows one pattern: a null field equals only a null field, and a
        // non-null field defers to that field's own equals.
        if (id != null ? !id.equals(botInfo.id) : botInfo.id != null) return false;
        if (name != null ? !name.equals(botInfo.name) : botInfo.name != null) return false;
        if (type != null ? !type.equals(botInfo.type) : botInfo.type != null) return false;
        if (source != null ? !source.equals(botInfo.source) : botInfo.source != null) return false;
        if (creator != null ? !creator.equals(botInfo.creator) : botInfo.creator != null)
            return false;
        if (version != null ? !version.equals(botInfo.version) : botInfo.version != null)
            return false;
        if (createDate != null ? !createDate.equals(botInfo.createDate) : botInfo.createDate != null)
            return false;
        // Enum constants are singletons, so == is enough here and also treats two null levels as
        // equal.
        return trustedLevel == botInfo.trustedLevel;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, with null counting as 0; for
        // example, if only id is set with hash h, the result is h times 31 to the 7th power,
        // wrapping on int overflow.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (creator != null ? creator.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (createDate != null ? createDate.hashCode() : 0);
        // An enum's hashCode is the identity hash from Object, so this value can differ between
        // JVM runs even for equal beans.
        result = 31 * result + (trustedLevel != null ? trustedLevel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BotInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", source='" + source + '\'' +
                ", creator='" + creator + '\'' +
                ", version='" + version + '\'' +
                ", createDate=" + createDate +
                ", trustedLevel=" + trustedLevel +
                '}';
    }
}
