/*
 * Converts Celsius to Fahrenheit text with one decimal, so 25 gives 77.0 and 37.5 gives 99.5.
 */
package app.util5;

import java.text.DecimalFormat;

public class TempFormatter {
    /**
     * 摄氏度转华氏摄氏度
     *
     * @return 华摄氏度
     */
    public static String celsiusToFahrenheit(double temp) {
        // 摄氏度转华氏摄氏度 (0°C × 9/5) + 32 = 32°F
        double farTemp = (temp * 1.8) + 32;
        return new DecimalFormat("#.0").format(farTemp);
    }
}
