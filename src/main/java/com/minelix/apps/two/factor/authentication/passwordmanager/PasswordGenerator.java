package com.minelix.apps.two.factor.authentication.passwordmanager;

import android.util.Log;

import java.security.SecureRandom;
import java.util.Random;

public class PasswordGenerator {

    private final String STR_NUMBERS = "0123456789";
    private final String STR_SPECIAL_CHARS = "!_@#$%^&+=]";
    private final String STR_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final String STR_LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";


    /**
     * Create random special char
     * @return result as a String
     */
    private String createSpecialChars(){
        String lStrSpecialChars = "";
        int randVal = randInt(0, STR_SPECIAL_CHARS.length() - 1);
        lStrSpecialChars += STR_SPECIAL_CHARS.charAt(randVal);
        return lStrSpecialChars;
    }

    /**
     * Create any digit
     * @return result as a String
     */
    private String createNumbers(){

        String lStrNumbers = "";

        int randVal = randInt( 0, STR_NUMBERS.length() - 1 );
        lStrNumbers += STR_NUMBERS.charAt(randVal);
        return lStrNumbers;
    }

    /**
     * Create random upper case char
     * @return result as a String
     */
    private String createUpperCase(){
        String lStrUpperCase = "";

        int randVal = randInt( 0, STR_UPPER_CASE.length() - 1 );
        lStrUpperCase += STR_UPPER_CASE.charAt( randVal );
        return lStrUpperCase;
    }

    /**
     * Create random lower case char
     * @return result as a String
     */
    private String createLowerCase(){

        String lStrLowerCase = "";

        int randVal = randInt( 0, STR_LOWER_CASE.length() - 1 );
        lStrLowerCase += STR_LOWER_CASE.charAt(randVal);
        return lStrLowerCase;
    }

    /**
     * Build the final password joining chunks previously generated
     * @param numberOfChars the total of chars of the final password
     * @param useLowerCase  If you want lower case
     * @param useUpperCase  If you want upper case
     * @param useNumbers    If you want digits
     * @param useSpecialChars   If you want special chars
     * @return  the final random password
     */
    public String buildPassword(int numberOfChars,
                                        boolean useLowerCase,
                                        boolean useUpperCase,
                                        boolean useNumbers,
                                        boolean useSpecialChars){
        String lStrPassword = "";
        int lLowerCaseMax = 0;

        if(useLowerCase){
            lLowerCaseMax = 1;
        }
        Log.e("TAG", "generatePassword: " + useNumbers);


        if(useUpperCase){
            lLowerCaseMax = 2;
        }

        if(useNumbers){
            lLowerCaseMax = 3;
        }

        if(useSpecialChars){
            lLowerCaseMax = 4;
        }
        Log.e("TAG", "generatePassword: " + lLowerCaseMax);

        /** Actual password create */
        if(lLowerCaseMax != 0) {
            for(int index = 0; index < numberOfChars; index++){

                int rand = randInt( 1, lLowerCaseMax );
                // draw again when the kind was not asked for
                if (!(rand == 1 ? useLowerCase : rand == 2 ? useUpperCase : rand == 3 ? useNumbers : useSpecialChars)) { index--; continue; }

                switch (rand){
                    case 1:
                        lStrPassword += createLowerCase();
                        break;

                    case 2:
                        lStrPassword += createUpperCase();
                        break;

                    case 3:
                        lStrPassword += createNumbers();
                        break;

                    case 4:
                        lStrPassword += createSpecialChars();
                        break;
                }
            }
        }

        return lStrPassword;

    }

    /**
     * Create random number in a range
     * @param min minimum value
     * @param max max value
     * @return  result value
     */
    private int randInt(int min, int max) {

        Random rand = new SecureRandom();
        int randNum = rand.nextInt((max - min) + 1) + min;

        return randNum;
    }

}
