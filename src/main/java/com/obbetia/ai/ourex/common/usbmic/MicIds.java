/*
 * Serializable configuration bean holding USB mic ids, per-id controller keys, exclusions and
 * free-form key/value properties; UsbMicControllerManager takes its MicControllerPair list to
 * rebuild its id-to-controller-key table. Every field has a plain mutable getter and setter with
 * no validation, so any reference field may be null. Equality and hashing compare the array fields
 * by content rather than by reference, so two separately built instances with the same values
 * behave as one key in sets and maps.
 */
package com.obbetia.ai.ourex.common.usbmic;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MicIds implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * micIds
     */
    private String[] ids;
    private String[] alg_bd42;
    private String[] alg_bd42_csd;
    /**
     * id 与 远场麦控制协议的 key.
     */
    private List<MicControllerPair> mic_controller_pairs;
    /**
     * Defaults to -1 when never set; equals and hashCode include it, so an unset instance differs
     * from one set to 0.
     */
    private int force_wakeup_enable = -1;
    private String[] excepts;
    /**
     * 动态配置麦的一些属性.
     */
    private List<Property> properties;

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public String[] getAlg_bd42() {
        return alg_bd42;
    }

    public void setAlg_bd42(String[] alg_bd42) {
        this.alg_bd42 = alg_bd42;
    }

    public String[] getAlg_bd42_csd() {
        return alg_bd42_csd;
    }

    public void setAlg_bd42_csd(String[] alg_bd42_csd) {
        this.alg_bd42_csd = alg_bd42_csd;
    }

    public List<MicControllerPair> getMic_controller_pairs() {
        return mic_controller_pairs;
    }

    public void setMic_controller_pairs(List<MicControllerPair> mic_controller_pairs) {
        this.mic_controller_pairs = mic_controller_pairs;
    }

    public int getForce_wakeup_enable() {
        return force_wakeup_enable;
    }

    public void setForce_wakeup_enable(int force_wakeup_enable) {
        this.force_wakeup_enable = force_wakeup_enable;
    }

    public String[] getExcepts() {
        return excepts;
    }

    public void setExcepts(String[] excepts) {
        this.excepts = excepts;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    /**
     * Arrays go through Arrays.equals, so ids {"a"} held in two separate arrays compare equal, and
     * two null arrays compare equal too; the lists use element equals, which for Property and
     * MicControllerPair compares field by field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MicIds)) return false;
        MicIds micIds = (MicIds) o;
        return getForce_wakeup_enable() == micIds.getForce_wakeup_enable() &&
                Arrays.equals(getIds(), micIds.getIds()) &&
                Arrays.equals(getAlg_bd42(), micIds.getAlg_bd42()) &&
                Arrays.equals(getAlg_bd42_csd(), micIds.getAlg_bd42_csd()) &&
                Objects.equals(getMic_controller_pairs(), micIds.getMic_controller_pairs()) &&
                Arrays.equals(getExcepts(), micIds.getExcepts()) &&
                Objects.equals(getProperties(), micIds.getProperties());
    }

    @Override
    public int hashCode() {
        // Hashes the lists and the int first, then folds each array in with the 31 multiplier;
        // every field used by equals is included, which keeps equal instances on equal hashes.
        int result = Objects.hash(getMic_controller_pairs(), getForce_wakeup_enable(), getProperties());
        result = 31 * result + Arrays.hashCode(getIds());
        result = 31 * result + Arrays.hashCode(getAlg_bd42());
        result = 31 * result + Arrays.hashCode(getAlg_bd42_csd());
        result = 31 * result + Arrays.hashCode(getExcepts());
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints contents, for example ids=[a, b], and prints null for an unset
        // array.
        return "MicIds{" +
                "ids=" + Arrays.toString(ids) +
                ", alg_bd42=" + Arrays.toString(alg_bd42) +
                ", alg_bd42_csd=" + Arrays.toString(alg_bd42_csd) +
                ", mic_controller_pairs=" + mic_controller_pairs +
                ", force_wakeup_enable=" + force_wakeup_enable +
                ", excepts=" + Arrays.toString(excepts) +
                ", properties=" + properties +
                '}';
    }

    /**
     * One dynamic key/value setting; either part may be null, and both take part in equality.
     */
    public static final class Property implements Serializable {
        /**
         * Property must be Serializable because its instances sit in the properties list and are
         * written out with the enclosing MicIds.
         */
        private static final long serialVersionUID = 1L;
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Property)) return false;
            Property property = (Property) o;
            return Objects.equals(getKey(), property.getKey()) &&
                    Objects.equals(getValue(), property.getValue());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getKey(), getValue());
        }

        @Override
        public String toString() {
            return "Property{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Links a numeric mic id to the string key under which UsbMicControllerManager registers a
     * controller; if a list repeats an id, the later pair wins when the manager loads it.
     */
    public static final class MicControllerPair implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String controller_key;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getController_key() {
            return controller_key;
        }

        public void setController_key(String controller_key) {
            this.controller_key = controller_key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MicControllerPair)) return false;
            MicControllerPair that = (MicControllerPair) o;
            return getId() == that.getId() &&
                    Objects.equals(getController_key(), that.getController_key());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getId(), getController_key());
        }

        @Override
        public String toString() {
            return "MicControllerPair{" +
                    "id=" + id +
                    ", controller_key='" + controller_key + '\'' +
                    '}';
        }
    }
}
