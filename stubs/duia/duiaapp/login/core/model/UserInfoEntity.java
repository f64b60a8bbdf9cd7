// Stand-in for the sign-in SDK (not served): the signed-in user as the API server's /users/login returns it (resInfo), plus the password typed.
package duia.duiaapp.login.core.model;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEntity {
    public int id;
    public String username;
    public String mobile;
    public String picUrl;
    public String password;
    public List<Integer> vipSkus = new ArrayList<>();

    public int getId() { return id; }
    /** The sign-in answer carries one id; it is the student id too. */
    public long getStudentId() { return id; }
    public String getUsername() { return username; }
    public String getMobile() { return mobile; }
    public String getPicUrl() { return picUrl; }
    public String getPassword() { return password; }
    public List<Integer> getVipSkus() { return vipSkus == null ? new ArrayList<Integer>() : vipSkus; }
}
