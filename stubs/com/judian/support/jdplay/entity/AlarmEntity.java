// Stand-in for the JdPlay speaker SDK (com.judian): an alarm stored on a speaker.
package com.judian.support.jdplay.entity;

import java.io.Serializable;

public class AlarmEntity implements Serializable {
    private String id;
    private int alarmType;
    private String type;
    private int effect;
    private String time;
    private String date;
    private String repeat;
    private String alarmName;
    private String event;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getAlarmType() { return alarmType; }
    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getEffect() { return effect; }
    public void setEffect(int effect) { this.effect = effect; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getRepeat() { return repeat; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
    public String getAlarmName() { return alarmName; }
    public void setAlarmName(String alarmName) { this.alarmName = alarmName; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
