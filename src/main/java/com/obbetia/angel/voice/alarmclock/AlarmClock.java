package com.obbetia.angel.voice.alarmclock;

/**
 * One alarm row of AlarmContentProvider (see AlarmDbUtils): the table id, the cloud's token, the
 * type (ALARM or TIMER), the scheduled time and date (period), the date description, the content
 * and the repeat mode (AlarmConstant.REPEAT_MODE).
 */
public class AlarmClock {
    private int id;
    private String token;
    private String type;
    private String time;
    private String period;
    private String dateDesc;
    private String content;
    private String repeat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
