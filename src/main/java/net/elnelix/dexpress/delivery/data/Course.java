package net.elnelix.dexpress.delivery.data;

/**
 * The order behind a delivery: client and recipient, pickup and drop-off places, the pickup date
 * and hour, the service, the payment type, a photo URL and the status (0 cancelled, 1 delivered,
 * 2 pending, 3 in progress, 4 not delivered, 5 delivered and not taken).
 */
public class Course {

    private String client;
    private String clientContact;
    private String destinataire;
    private String contact;
    private String service;
    private String paiement;
    private String lieu_ramassage;
    private String lieu_livraison;
    private String date_livraison;
    private String heure_livraison;
    private String photo;
    private int statut;

    public String getClient() {
        return client;
    }

    public String getClientContact() {
        return clientContact;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public String getContact() {
        return contact;
    }

    public String getService() {
        return service;
    }

    public String getPaiement() {
        return paiement;
    }

    public String getLieu_ramassage() {
        return lieu_ramassage;
    }

    public String getLieu_livraison() {
        return lieu_livraison;
    }

    public String getDate_livraison() {
        return date_livraison;
    }

    public String getHeure_livraison() {
        return heure_livraison;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatut() {
        return statut;
    }
}
