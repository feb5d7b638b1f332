/*
 * Rewrites a string by replacing each decimal digit with a character from that digit's table,
 * choosing a new entry at random on every call.
 */
package cn.evnefen.msmf.util;

public class DigitUtil {
    /**
     * num must not be null. Characters that are not the digits 0 to 9 pass through unchanged.
     */
    public static String convert(String num) {
        // A random index from 0 to 3 is drawn once per digit per call; for example, Math.random()
        // of 0.6 gives (int) 2.4 = 2. Every '0' in the string then receives that same character.
        // The steps run from '0' up to '9', so a replacement that is itself a higher digit gets
        // rewritten again by a later step.
        String convertNum1 = num.replace('0', SaveCharacter(0)[(int) (Math.random() * 4) + 0]);
        String convertNum2 = convertNum1.replace('1', SaveCharacter(1)[(int) (Math.random() * 4) + 0]);
        String convertNum3 = convertNum2.replace('2', SaveCharacter(2)[(int) (Math.random() * 4) + 0]);
        String convertNum4 = convertNum3.replace('3', SaveCharacter(3)[(int) (Math.random() * 4) + 0]);
        String convertNum5 = convertNum4.replace('4', SaveCharacter(4)[(int) (Math.random() * 4) + 0]);
        String convertNum6 = convertNum5.replace('5', SaveCharacter(5)[(int) (Math.random() * 4) + 0]);
        String convertNum7 = convertNum6.replace('6', SaveCharacter(6)[(int) (Math.random() * 4) + 0]);
        String convertNum8 = convertNum7.replace('7', SaveCharacter(7)[(int) (Math.random() * 4) + 0]);
        String convertNum9 = convertNum8.replace('8', SaveCharacter(8)[(int) (Math.random() * 4) + 0]);
        String convertNum10 = convertNum9.replace('9', SaveCharacter(9)[(int) (Math.random() * 4) + 0]);
        return convertNum10;
    }

    /**
     * Builds new arrays on each call and returns the one for num; any value outside 0 to 9 falls
     * to the default branch and gets digit 0's table. convert reads indexes 0 to 3 from the array
     * it gets back.
     */
    private static char[] SaveCharacter(int num) {
        char[] number0 = {};
        char[] number1 = {};
        char[] number2 = {};
        char[] number3 = {};
        char[] number4 = {};
        char[] number5 = {};
        char[] number6 = {};
        char[] number7 = {};
        char[] number8 = {};
        char[] number9 = {};

        switch (num) {
            case 0:
                return number0;
            case 1:
                return number1;
            case 2:
                return number2;
            case 3:
                return number3;
            case 4:
                return number4;
            case 5:
                return number5;
            case 6:
                return number6;
            case 7:
                return number7;
            case 8:
                return number8;
            case 9:
                return number9;
            default:
                return number0;
        }
    }
}
