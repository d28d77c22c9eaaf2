package com.obbetia.angel.voice.bean.online;

import java.util.List;

/**
 * The "contact us" entries of the online settings (picture and description each), shown in the
 * settings screen's about dialog.
 */
public class ContactUsList {
    private List<ContactUs> contactus;

    public List<ContactUs> getContactus() {
        return contactus;
    }

    public void setContactus(List<ContactUs> contactus) {
        this.contactus = contactus;
    }

    public static class ContactUs {
        private String img;
        private String des;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
