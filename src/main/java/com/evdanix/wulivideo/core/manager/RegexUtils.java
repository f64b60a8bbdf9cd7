/*
 * Reports whether str contains any code point in U+1F000–U+1FAFF or U+2600–U+27BF, anywhere in the
 * string; null throws.
 */
package com.evdanix.wulivideo.core.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static boolean matches(String str) {
        Pattern p = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");
        Matcher m = p.matcher(str);
        return m.find();
    }
}
