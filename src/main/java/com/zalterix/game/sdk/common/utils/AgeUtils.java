package com.zalterix.game.sdk.common.utils;

import java.util.Calendar;

/**
 * Age in full years from the birth date in a Chinese ID card number (18 digits, or the old 15
 * digits with a two-digit 19xx year). An invalid number gives 0.
 */
public class AgeUtils {

    public static int getAge(String idCard) {
        String birth;
        if (idCard == null) {
            return 0;
        } else if (idCard.length() == 18) {
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birth = "19" + idCard.substring(6, 12);
        } else {
            return 0;
        }
        try {
            int year = Integer.parseInt(birth.substring(0, 4));
            int month = Integer.parseInt(birth.substring(4, 6));
            int day = Integer.parseInt(birth.substring(6, 8));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getAgeByIdCard(String idCard) {
        return getAge(idCard);
    }
}
