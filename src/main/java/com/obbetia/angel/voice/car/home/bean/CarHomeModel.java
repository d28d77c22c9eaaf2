/*
 * Read-only holder for a car home card: a status block (code, success, message, tts), the car's
 * title, brand, model, address and images, and a list of CarInfo rows. The fields are private and
 * there are no setters, so values can only arrive by reflection; until then the getters return
 * null, false or 0.
 */
package com.obbetia.angel.voice.car.home.bean;

import java.util.List;

public class CarHomeModel {

    /**
     * code : 4001
     * success : false
     * message : device not found remote control
     * tts : 没有找到对应的车辆信息
     */
    public static final int CODE_NOT_BIND_CAR = 4001;
    private int code;
    private boolean success;
    private String message;
    private String tts;

    /**
     * title : 比亚迪秦PRO
     * brand : 比亚迪
     * model : 秦PRO
     * carInfo : [{"text":"电量","value":"60","valueColor":"#FFAE0E","icon":"..."}, ...]
     */

    private String title;
    private String brand;
    private String model;
    private String address;
    private String bgImage;
    private String vehicleImage;
    private List<CarInfo> carInfo;



    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getAddress() {
        return address;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    /**
     * Returns the stored list, not a copy, so changes made by callers reach this model; null if it
     * was never set.
     */
    public List<CarInfo> getCarInfoList() {
        return carInfo;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTts() {
        return tts;
    }

    /**
     * Prints only the car fields; code, success, message and tts are left out.
     */
    @Override
    public String toString() {
        return "CarHomeModel{" +
                "title='" + title + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", address='" + address + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", vehicleImage='" + vehicleImage + '\'' +
                ", carInfoList=" + carInfo +
                '}';
    }

    /**
     * One display row: a label, a value, a color string for the value such as #FFAE0E, and an
     * icon.
     */
    public static class CarInfo {
        /**
         * text : 电量
         * value : 60
         * valueColor : #FFAE0E
         */

        private String text;
        private String value;
        private String valueColor;
        private String icon;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public String getValueColor() {
            return valueColor;
        }

        public String getIcon() {
            return icon;
        }
    }
}
