package com.evdanix.wulivideo.core.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static boolean matches(String str) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        return m.find();
    }
}
