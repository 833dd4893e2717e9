/*
 * Rates a non-null password by points: a length score plus bonuses for each character class
 * present and for every pair, triple and full set of classes. The total is then mapped to a
 * localized label from string resources. The classes are lower case, upper case, digits and a set
 * of symbols, each tested with a whole-string regex.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

import android.content.Context;

import com.minelix.apps.two.factor.authentication.R;

public class PasswordStrength {


    private final String STR_SPECIAL_CHARS = "!_@{}#$%^[&+]=";

    private static String strNumRegex = ".*[0-9].*";
    private static String strSpecialCharsRegex = ".*[!_@{}#$%^[&+]=].*";
    private static String strAlphaUpperRegex = ".*[A-Z].*";
    private static String strAlphaLowerRegex = ".*[a-z].*";

    /**
     * Check password strength
     * @param pwStrength     int value
     * @return  very low, low, good, hard or very hard as a string value
     */
    private static String getStrength(Context context, int pwStrength){
        // Ranges: up to 2 is very low, 3 to 4 low, 5 to 15 good, 16 to 30 hard and above 30 very
        // hard.
        if (pwStrength <= 2 )
            return context.getString(R.string.very_low);
        else
           if (pwStrength > 2  && pwStrength <= 4)
                return context.getString(R.string.low);
        else
           if (pwStrength >= 5  && pwStrength <= 15)
                return context.getString(R.string.good);
       else
           if (pwStrength > 15  && pwStrength <= 30)
               return context.getString(R.string.hard);
       else
           if (pwStrength> 30) {
               return context.getString(R.string.very_hard);
           }else {
               return null;
           }

    }

    /**
     * Password strength logic
     * @param password  string value
     * @return  with a password strength result
     */
    public static String verifyPasswordStrength(Context context, String password){
        int passwordLength = password.length();
        int pwPoints = 0;

        // Length score: under 4 gets 0, 4 to 5 gets 1, 6 to 7 gets 2, 8 to 12 gets 5, 13 to 20
        // gets 10 and above 20 gets 15.
        if (passwordLength >= 4  && passwordLength <= 5){
            pwPoints += 1;
        } else
            if (passwordLength >= 6  && passwordLength <= 7){
                pwPoints += 2;
            } else
                if (passwordLength >= 8  && passwordLength <= 12){
                    pwPoints += 5;
                } else
            if (passwordLength > 12  && passwordLength <= 20){
                pwPoints += 10;
            } else
            if (passwordLength> 20){
                pwPoints = 15;
            }

        // Class bonuses apply only above length 4, so a 4-character password scores at most 1,
        // which is very low. Each single class gives 1, except symbols, which give 2.
        if (passwordLength> 4 ){
            if (password.matches(strAlphaLowerRegex)) pwPoints += 1;
            if (password.matches(strAlphaUpperRegex)) pwPoints += 1;
            if (password.matches(strNumRegex)) pwPoints += 1;
            if (password.matches(strSpecialCharsRegex)) pwPoints += 2;
            // Each of the six class pairs adds 5.
            if (password.matches(strAlphaLowerRegex) && password.matches(strNumRegex)) pwPoints += 5;
            if (password.matches(strAlphaUpperRegex) && password.matches(strNumRegex)) pwPoints += 5;
            if (password.matches(strAlphaLowerRegex) && password.matches(strSpecialCharsRegex)) pwPoints += 5;
            if (password.matches(strAlphaUpperRegex) && password.matches(strSpecialCharsRegex)) pwPoints += 5;
            if (password.matches(strNumRegex) && password.matches(strSpecialCharsRegex)) pwPoints += 5;
            if (password.matches(strAlphaLowerRegex) && password.matches(strAlphaUpperRegex)) pwPoints += 5;
            if (password.matches(strNumRegex) && password.matches(strAlphaLowerRegex) && password.matches(strAlphaUpperRegex)) pwPoints += 10;
            if (password.matches(strSpecialCharsRegex) && password.matches(strAlphaLowerRegex) && password.matches(strAlphaUpperRegex)) pwPoints += 10;
            if (password.matches(strSpecialCharsRegex) && password.matches(strNumRegex) && password.matches(strAlphaUpperRegex)) pwPoints += 10;
            if (password.matches(strSpecialCharsRegex) && password.matches(strAlphaLowerRegex) && password.matches(strNumRegex)) pwPoints += 10;
            // Having all four classes adds 20 more. For example, Abcdef1! gets 5 for length 8, 5
            // for singles, 30 for pairs, 40 for triples and 20 for all four, 100 in total and very
            // hard; abc12345 gets 5+1+1+5 = 12, which is good.
            if (password.matches(strNumRegex) && password.matches(strAlphaLowerRegex) && password.matches(strAlphaUpperRegex) && password.matches(strSpecialCharsRegex)) pwPoints += 20;
        }

        return getStrength(context, pwPoints);

    }

}
