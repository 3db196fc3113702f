/*
 * Mutable holder for five ordered string slots, first through fifth, each null until its setter
 * runs. Four slots have both a setter and a getter; fourth can only be written, because no getter
 * returns it.
 */
package app.model2;

public final class ContactInfo {
    private String first,second,third,fourth,fifth;

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

    public final String getThird() {
        return third;
    }

    public final String getFifth() {
        return fifth;
    }
    public final void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public final void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

    public final void setThird(String third) {
        this.third = third;
    }
}
