package net.elnelix.dexpress.delivery.data;

/**
 * The authenticated courier as returned by the login call; it is also the row stored in the
 * ResponseUser SQLite table. One whose answer carries no error flag counts as an error, so no
 * blank user is ever taken for a signed-in one.
 */
public class ResponseUser {

    private String id;
    private String nom;
    private String prenom;
    private boolean error = true;

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public boolean isError() {
        return error;
    }
}
