// Stand-in for the pay SDK (not served): the user the wap pages are opened for (signed in without a second login).
package pay.freelogin;

public class WapLoginFreeUser {
    private final int userId;
    private final String password;
    private final String phone;
    private final String token;
    private String deviceId;

    public WapLoginFreeUser(int userId, String password, String phone, String token) {
        this.userId = userId;
        this.password = password;
        this.phone = phone;
        this.token = token;
    }

    public int getUserId() { return userId; }
    public String getPassword() { return password; }
    public String getPhone() { return phone; }
    public String getToken() { return token; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
