/*
 * Holds four fixed marker chars, returns them in descending order as a new array on each call, and
 * prints them as hex.
 */
package app.frame;

import util.Codec;

public class Markers {
    public char[] getMarkers(){
        return new char[]{0x0203, 0x0202, 0x0201, 0x0200};
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final char[] markers = getMarkers();
        for(char m : markers) {
            final String hexString = Codec.charToHex(m);
            sb.append("0x");
            if(hexString.length()==1){
                sb.append("0");
            }
            sb.append(hexString);
            sb.append(" ");
        }
        return sb.toString();
    }
}
