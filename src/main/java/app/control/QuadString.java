/*
 * Holds four strings as one mutable value; the fields are public as well as exposed through
 * getters, so a getter returns whatever was last assigned, directly or through the constructor.
 */
package app.control;

public final class QuadString {
    public String first;
    public String second;
    public String third;
    public String fourth;

    /**
     * Stores the arguments in order as first through fourth, keeping nulls as given.
     */
    public QuadString(String one, String two, String three, String four) {
        this.first = one;
        this.second = two;
        this.third = three;
        this.fourth = four;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }
}
