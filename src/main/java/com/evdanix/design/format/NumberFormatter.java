/*
 * Shortens a count for display by keeping its leading digits plus one decimal digit, with no unit
 * added.
 */
package com.evdanix.design.format;

/**
 * 描述：数字格式化
 */
public class NumberFormatter {

    /**
     * 数字过大格式化
     *
     * @param num 要格式化的数字
     */
    public static String formatCount(int num) {
        if (num <= 9999)
            return String.valueOf(num);

        // Five digits: 12345 keeps "1" and "2" to give "1.2", dropping the rest without rounding.
        if (num > 9999 && num <= 99999) {
            String s = String.valueOf(num);
            String s1 = s.substring(0, 1);
            String s2 = s.substring(1, 2);
            return s1 + "." + s2 + "";
        }

        // Six or more digits keep the first two plus one: 123456 gives "12.3".
        if (num > 99999) {
            String s = String.valueOf(num);
            String s1 = s.substring(0, 2);
            String s2 = s.substring(2, 3);
            return s1 + "." + s2 + "";
        }
        return "";
    }

}
