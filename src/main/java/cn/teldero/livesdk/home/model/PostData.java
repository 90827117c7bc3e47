/*
 * Bean for one event record whose field names are the JSON keys it is written under. toString
 * builds that JSON object by hand and passes each value through esc before placing it inside
 * double quotes.
 */
package cn.teldero.livesdk.home.model;

import cn.teldero.android.framework.json.JSON;

public class PostData {
    private String create_time;
    private String description;
    private String event_id;
    private String event_label;
    private String id;
    private String stack;

    public PostData() {
    }

    public PostData(String create_time, String description
            , String event_id, String event_label
            , String id, String stack) {
        this.create_time = create_time;
        this.description = description;
        this.event_id = event_id;
        this.event_label = event_label;
        this.id = id;
        this.stack = stack;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_label(String event_label) {
        this.event_label = event_label;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_label() {
        return event_label;
    }

    public String getId() {
        return id;
    }

    public String getStack() {
        return stack;
    }

    @Override
    public String toString() {
        // Keys come out in a fixed order. A null field becomes the text null inside quotes, as in
        // "id":"null", because esc turns null into "null" first.
        return "{\"create_time\":\"" + esc(create_time) +
                "\",\"description\":\"" + esc(description) +
                "\",\"event_id\":\"" + esc(event_id) +
                "\",\"event_label\":\"" + esc(event_label) +
                "\",\"id\":\"" + esc(id) +
                "\",\"stack\":\"" + esc(stack) +
                "\"}";
    }

    private static String esc(String s) {
        // String.valueOf turns a null input into the four letters null before serializing. The
        // substring then drops the first and last characters of the serialized text, which the
        // code treats as the enclosing quotes, so only the body is spliced into toString.
        String quoted = JSON.toJSONString(String.valueOf(s));
        return quoted.substring(1, quoted.length() - 1);
    }
}
