/*
 * Mutable holder for a contact's name, phone, email and address. Name and address have setters but
 * no getters here, so only phone and email can be read back.
 */
package app.state;

public final class ContactDetails {
    private String name;
    private String phone;
    private String email;
    private String address;

    public final String getPhone() {
        return phone;
    }

    public final String getEmail() {
        return email;
    }

    public final void setName(String s) {
        name = s;
    }

    public final void setPhone(String s) {
        phone = s;
    }

    public final void setEmail(String s) {
        email = s;
    }

    public final void setAddress(String s) {
        address = s;
    }
}
