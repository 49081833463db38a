/*
 * Rounds a double to a given number of decimal places.
 */
package com.britevel.util;

public class Round {

    public static void main(String[] args) {
        double d1 = 1.1234563;
        double d2 = 1.0000015;
        double d3 = d1 + d2;
        System.out.println(d3);
        System.out.println(round(d3,6));
    }

    /**
     * the method round
     * @param   a value of type double
     * @param   precision value of type int
     * @return  value of type double
     */
    public static double round(double a, int precision) {
        double pow = 1;
        for(int i=0; i<precision; i++)
            pow *= 10;
        // Scales by 10 to the precision, rounds to a whole number and scales back: 2.1234578 at 6
        // places gives 2123457.8, then 2123458, then 2.123458.
        double d = a * pow;
        return Math.round(d) / pow;
    }
}
