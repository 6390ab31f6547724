package tech.torvotec.neighborhood.model;

/**
 * A stored emergency contact. A new contact has id -1, which tells OpenHelper to insert it (after
 * its duplicate-number check) instead of updating a row. The email is not asked for on screen, so
 * it starts as "" rather than null.
 */
public class EmergencyContact {
    private int id = -1;
    private String number;
    private String shortName;
    private String email = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
