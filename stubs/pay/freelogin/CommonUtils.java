// Stand-in for the pay SDK's helpers (not served): plain value checks.
package pay.freelogin;

import java.util.List;

public class CommonUtils {
    /** Not null, not blank and not the text "null". */
    public static boolean checkString(String s) {
        return s != null && s.trim().length() > 0 && !s.trim().equalsIgnoreCase("null");
    }

    public static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
