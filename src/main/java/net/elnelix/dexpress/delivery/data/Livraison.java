/*
 * Holds one delivery record as plain bean properties: its identifier, assignment date and price,
 * all kept as strings, plus the related course both as an identifier and as an object.
 */
package net.elnelix.dexpress.delivery.data;

public class Livraison {

    private String id;
    private String dateAffectation;
    private String prix;
    /**
     * The course identifier and the course object are set separately, and no setter keeps the two
     * consistent.
     */
    private String idcourse;
    private Course course;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getDateAffectation() {
        return dateAffectation;
    }
    public void setDateAffectation(String dateAffectation) {
        this.dateAffectation = dateAffectation;
    }

    public String getPrix() {
        return prix;
    }
    public void setPrix(String prix) {
        this.prix = prix;
    }

    public String getIdcourse() {
        return idcourse;
    }
    public void setIdcourse(String idcourse) {
        this.idcourse = idcourse;
    }

    public Course getCourse() { return course;}
    public void setCourse(Course course) { this.course = course;}
}
