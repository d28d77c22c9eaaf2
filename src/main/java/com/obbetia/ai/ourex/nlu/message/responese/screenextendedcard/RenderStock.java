/*
 * Holds a stock quote card on top of Payload as fifteen strings: prices, change figures, market
 * name and status, company name, price timestamp, ratios, volume and symbol. It moves across an
 * IParcel with the Payload part first, then the fields in declaration order from changeInPrice to
 * code. The protected constructor and writeToParcel list them in the same sequence and must be
 * edited together. The class also implements Serializable, with serialVersionUID fixed at 1.
 * Equality, hashing and toString all cover the base part and all fifteen fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class RenderStock extends Payload implements Serializable {
    /**
     * Version tag for Java serialization. Changing it makes streams written under the old value
     * fail to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The change in price.
     */
    private String changeInPrice;
    /**
     * The percentage of change.
     */
    private String changeInPercentage;
    /**
     * The current market price.
     */
    private String marketPrice;
    /**
     * Whether the market is open or closed.
     */
    private String marketStatus;
    /**
     * The name of the stock market on which the stock is traded.
     */
    private String marketName;
    /**
     * The name of the company.
     */
    private String name;
    /**
     * The date and time of the stock price.
     */
    private String marketPriceDatetime;
    /**
     * The open price.
     */
    private String openPrice;
    /**
     * The previous close price.
     */
    private String previousClosePrice;
    /**
     * The day high stock price.
     */
    private String dayHighPrice;
    /**
     * The day low stock price.
     */
    private String dayLowPrice;
    /**
     * The PE ratio of the stock.
     */
    private String priceEarningRatio;
    /**
     * The market capitalization of the stock.
     */
    private String marketCap;
    /**
     * The number of shares traded during the day.
     */
    private String dayVolume;
    /**
     * Stock symbol.
     */
    private String code;

    /**
     * Lets IParcel readers rebuild a RenderStock through the protected constructor. newArray
     * returns an array of nulls for the caller to fill.
     */
    public static final IParcelable.Creator<RenderStock> CREATOR = new IParcelable.Creator<RenderStock>() {
        @Override
        public RenderStock createFromParcel(IParcel in) {
            return new RenderStock(in);
        }

        @Override
        public RenderStock[] newArray(int size) {
            return new RenderStock[size];
        }
    };

    /**
     * Every field starts null. Prices, ratios and volume are kept as strings, and no numeric
     * parsing or validation happens here.
     */
    public RenderStock() {
    }

    /**
     * Fifteen readString calls follow super(in), matching writeToParcel one for one. A swap on
     * either side silently moves values, so openPrice could end up in previousClosePrice.
     */
    protected RenderStock(IParcel in) {
        super(in);
        changeInPrice = in.readString();
        changeInPercentage = in.readString();
        marketPrice = in.readString();
        marketStatus = in.readString();
        marketName = in.readString();
        name = in.readString();
        marketPriceDatetime = in.readString();
        openPrice = in.readString();
        previousClosePrice = in.readString();
        dayHighPrice = in.readString();
        dayLowPrice = in.readString();
        priceEarningRatio = in.readString();
        marketCap = in.readString();
        dayVolume = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        // Unlike the weather and alert cards, which return 0, this class passes on the value from
        // Payload.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Base fields go first, since super(in) expects them first when reading.
        super.writeToParcel(dest, flags);
        dest.writeString(changeInPrice);
        dest.writeString(changeInPercentage);
        dest.writeString(marketPrice);
        dest.writeString(marketStatus);
        dest.writeString(marketName);
        dest.writeString(name);
        dest.writeString(marketPriceDatetime);
        dest.writeString(openPrice);
        dest.writeString(previousClosePrice);
        dest.writeString(dayHighPrice);
        dest.writeString(dayLowPrice);
        dest.writeString(priceEarningRatio);
        dest.writeString(marketCap);
        dest.writeString(dayVolume);
        // code is the last value written and read; a new field should be added after it on both
        // sides.
        dest.writeString(code);
    }

    public String getChangeInPrice() {
        return changeInPrice;
    }

    public void setChangeInPrice(String changeInPrice) {
        this.changeInPrice = changeInPrice;
    }

    public String getChangeInPercentage() {
        return changeInPercentage;
    }

    public void setChangeInPercentage(String changeInPercentage) {
        this.changeInPercentage = changeInPercentage;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketPriceDatetime() {
        return marketPriceDatetime;
    }

    public void setMarketPriceDatetime(String marketPriceDatetime) {
        this.marketPriceDatetime = marketPriceDatetime;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getPreviousClosePrice() {
        return previousClosePrice;
    }

    public void setPreviousClosePrice(String previousClosePrice) {
        this.previousClosePrice = previousClosePrice;
    }

    public String getDayHighPrice() {
        return dayHighPrice;
    }

    public void setDayHighPrice(String dayHighPrice) {
        this.dayHighPrice = dayHighPrice;
    }

    public String getDayLowPrice() {
        return dayLowPrice;
    }

    public void setDayLowPrice(String dayLowPrice) {
        this.dayLowPrice = dayLowPrice;
    }

    public String getPriceEarningRatio() {
        return priceEarningRatio;
    }

    public void setPriceEarningRatio(String priceEarningRatio) {
        this.priceEarningRatio = priceEarningRatio;
    }

    public String getMarketCap() {
        return marketCap;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public String getDayVolume() {
        return dayVolume;
    }

    public void setDayVolume(String dayVolume) {
        this.dayVolume = dayVolume;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass keeps equality to exact RenderStock instances, so a subclass object is never
        // equal even with identical fields.
        if (o == null || getClass() != o.getClass())
            return false;
        // super.equals runs before the field checks. Differing Payload data returns false without
        // comparing any of the fifteen strings.
        if (!super.equals(o))
            return false;
        RenderStock stock = (RenderStock) o;
        // Objects.equals counts null on both sides as equal. Two quotes with no fields set are
        // therefore equal whenever their base parts are.
        return Objects.equals(changeInPrice, stock.changeInPrice) &&
                Objects.equals(changeInPercentage, stock.changeInPercentage) &&
                Objects.equals(marketPrice, stock.marketPrice) &&
                Objects.equals(marketStatus, stock.marketStatus) &&
                Objects.equals(marketName, stock.marketName) &&
                Objects.equals(name, stock.name) &&
                Objects.equals(marketPriceDatetime, stock.marketPriceDatetime) &&
                Objects.equals(openPrice, stock.openPrice) &&
                Objects.equals(previousClosePrice, stock.previousClosePrice) &&
                Objects.equals(dayHighPrice, stock.dayHighPrice) &&
                Objects.equals(dayLowPrice, stock.dayLowPrice) &&
                Objects.equals(priceEarningRatio, stock.priceEarningRatio) &&
                Objects.equals(marketCap, stock.marketCap) &&
                Objects.equals(dayVolume, stock.dayVolume) &&
                Objects.equals(code, stock.code);
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as 'null'. The base
        // class text is appended after the closing brace.
        return "RenderStock{" +
                "changeInPrice='" + changeInPrice + '\'' +
                ", changeInPercentage='" + changeInPercentage + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", marketStatus='" + marketStatus + '\'' +
                ", marketName='" + marketName + '\'' +
                ", name='" + name + '\'' +
                ", marketPriceDatetime='" + marketPriceDatetime + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", previousClosePrice='" + previousClosePrice + '\'' +
                ", dayHighPrice='" + dayHighPrice + '\'' +
                ", dayLowPrice='" + dayLowPrice + '\'' +
                ", priceEarningRatio='" + priceEarningRatio + '\'' +
                ", marketCap='" + marketCap + '\'' +
                ", dayVolume='" + dayVolume + '\'' +
                ", code='" + code + '\'' +
                "} " + super.toString();
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode() and all fifteen fields, the same set that equals checks, so
        // equal objects share a hash.
        return Objects.hash(super.hashCode(), changeInPrice, changeInPercentage, marketPrice, marketStatus, marketName, name, marketPriceDatetime, openPrice, previousClosePrice, dayHighPrice, dayLowPrice, priceEarningRatio, marketCap, dayVolume, code);
    }
}
