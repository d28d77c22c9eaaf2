/*
 * Plain holder for one stock row: name, code, market name, open price and two change strings, all
 * kept exactly as given. equals compares all six fields with null-safe checks, and toString lists
 * them. StockAdapter reads the name, the open price and both change strings from it.
 */
package com.obbetia.angel.voice.view;

public class StockData {
    //股市数据
    private String name;//股票名称
    private String code;//股票代码
    private String marketName;//市场名称
    /**
     * StockAdapter compares this to "0.00" to decide whether the open price is drawn grey.
     */
    private String openPrice;
    /**
     * Readers treat the value as negative only when it starts with "-".
     */
    private String changeInPrice;//股票 升跌值
    private String changeInPercentage;//股票升跌百分比


    public String getChangeInPercentage() {
        return changeInPercentage;
    }

    public void setChangeInPercentage(String changeInPercentage) {
        this.changeInPercentage = changeInPercentage;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getChangeInPrice() {
        return changeInPrice;
    }

    public void setChangeInPrice(String changeInPrice) {
        this.changeInPrice = changeInPrice;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain StockData.
        if (o == null || getClass() != o.getClass()) return false;

        StockData stockData = (StockData) o;

        // Each check fails when only one side is null. Both sides null counts as a match.
        if (name != null ? !name.equals(stockData.name) : stockData.name != null) return false;
        if (code != null ? !code.equals(stockData.code) : stockData.code != null) return false;
        if (marketName != null ? !marketName.equals(stockData.marketName) : stockData.marketName != null)
            return false;
        if (openPrice != null ? !openPrice.equals(stockData.openPrice) : stockData.openPrice != null)
            return false;
        if (changeInPrice != null ? !changeInPrice.equals(stockData.changeInPrice) : stockData.changeInPrice != null)
            return false;
        return changeInPercentage != null ? changeInPercentage.equals(stockData.changeInPercentage) : stockData.changeInPercentage == null;
    }


    @Override
    public String toString() {
        // Each value is printed in single quotes, and a null field prints as 'null'.
        return "StockData{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", marketName='" + marketName + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", changeInPrice='" + changeInPrice + '\'' +
                ", changeInPercentage='" + changeInPercentage + '\'' +
                '}';
    }
}
