/*
 * Bean of sixteen string fields covering account, operator, game, app, server, role, platform,
 * room and timing values; the field names double as the keys toString writes. Setters store values
 * as given, with no checking or conversion. toString is the only logic: it turns the current
 * values into one flat JSON-style object with every value quoted as text.
 */
package cn.teldero.livesdk.home.model;

public class PostExtraInfo {
    /**
     * The declaration order here is matched by the constructor's parameters and by the key order
     * in toString, so keep all three aligned when adding a field.
     */
    private String account;
    private String op_id;
    private String game_id;
    private String app_id;
    private String server_id;
    private String role_id;
    private String platform;
    private String time;
    private String view_time;
    private String room_type;
    private String anchor_account;
    private String room_id;
    private String table_type;
    private String sdk_version;
    private String platform_type;
    private String receive_time;

    /**
     * Leaves every field null, so toString prints the text null for each key until it is set.
     */
    public PostExtraInfo() {
    }

    /**
     * Takes all sixteen values by position in field order. Every parameter is a String, so two
     * swapped arguments still compile and only show up as values under the wrong keys.
     */
    public PostExtraInfo(String account, String op_id
            , String game_id, String app_id
            , String server_id, String role_id
            , String platform, String time
            , String view_time, String room_type
            , String anchor_account, String room_id
            , String table_type, String sdk_version
            , String platform_type, String receive_time) {
        this.account = account;
        this.op_id = op_id;
        this.game_id = game_id;
        this.app_id = app_id;
        this.server_id = server_id;
        this.role_id = role_id;
        this.platform = platform;
        this.time = time;
        this.view_time = view_time;
        this.room_type = room_type;
        this.anchor_account = anchor_account;
        this.room_id = room_id;
        this.table_type = table_type;
        this.sdk_version = sdk_version;
        this.platform_type = platform_type;
        this.receive_time = receive_time;
    }

    /**
     * The setters and getters below only assign and return; the getters are listed alphabetically,
     * not in field order.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setAnchor_account(String anchor_account) {
        this.anchor_account = anchor_account;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getAccount() {
        return account;
    }

    public String getAnchor_account() {
        return anchor_account;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getOp_id() {
        return op_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getTable_type() {
        return table_type;
    }

    public String getTime() {
        return time;
    }

    public String getView_time() {
        return view_time;
    }

    @Override
    public String toString() {
        // Writes keys in declaration order and inserts each value as it is. A room_id of 12 yields
        // "room_id":"12", and a null value yields "room_id":"null". Numeric ids and times are
        // written as quoted text too.
        return "{\"account\":\"" + account +
                "\",\"op_id\":\"" + op_id +
                "\",\"game_id\":\"" + game_id +
                "\",\"app_id\":\"" + app_id +
                "\",\"server_id\":\"" + server_id +
                "\",\"role_id\":\"" + role_id +
                "\",\"platform\":\"" + platform +
                "\",\"time\":\"" + time +
                "\",\"view_time\":\"" + view_time +
                "\",\"room_type\":\"" + room_type +
                "\",\"anchor_account\":\"" + anchor_account +
                "\",\"room_id\":\"" + room_id +
                "\",\"table_type\":\"" + table_type +
                "\",\"sdk_version\":\"" + sdk_version +
                "\",\"platform_type\":\"" + platform_type +
                "\",\"receive_time\":\"" + receive_time +
                "\"}";
    }
}
